// Stand-in for Google Mobile Ads' mediation API (legacy com.google.android.gms.ads; the SDK is not served): a loaded interstitial ad.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationInterstitialAd {
    void showAd(Context context);
}
