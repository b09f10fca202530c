// Stand-in for Google Mobile Ads' mediation API (legacy com.google.android.gms.ads; the SDK is not served): an interstitial's events.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationInterstitialAdCallback extends MediationAdCallback {
    void onAdFailedToShow(AdError adError);
}
