// Stand-in for Google Mobile Ads (legacy com.google.android.gms.ads; the SDK is not served): an ad request.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
