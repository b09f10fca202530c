// Stand-in for Google Mobile Ads' mediation API (legacy com.google.android.gms.ads; the SDK is not served): one ad request to
// an adapter (its context, the network's server parameters, whether it is a test request).
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationAdConfiguration {
    private final Context context;
    private final Bundle serverParameters;
    private final boolean isTestRequest;

    public MediationAdConfiguration(Context context, Bundle serverParameters, boolean isTestRequest) {
        this.context = context;
        this.serverParameters = serverParameters;
        this.isTestRequest = isTestRequest;
    }

    public Context getContext() { return context; }

    public Bundle getServerParameters() { return serverParameters; }

    public boolean isTestRequest() { return isTestRequest; }
}
