// Stand-in for Google Mobile Ads' mediation API (legacy com.google.android.gms.ads; the SDK is not served): an adapter's load
// result; a success returns the callback for the ad's events.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT mediationAd);

    void onFailure(AdError adError);
}
