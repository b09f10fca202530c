// Stand-in for Google Mobile Ads' mediation API (legacy com.google.android.gms.ads; the SDK is not served): a interstitial ad request.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationInterstitialAdConfiguration extends MediationAdConfiguration {
    public MediationInterstitialAdConfiguration(Context context, Bundle serverParameters, boolean isTestRequest) {
        super(context, serverParameters, isTestRequest);
    }
}
