// Stand-in for Google Mobile Ads' mediation API (legacy com.google.android.gms.ads; the SDK is not served): the native ad an
// adapter maps its network's assets to (headline, body, call to action).
package com.google.android.gms.ads.mediation;

public abstract class UnifiedNativeAdMapper {
    private String headline;
    private String body;
    private String callToAction;

    public void setHeadline(String headline) { this.headline = headline; }

    public String getHeadline() { return headline; }

    public void setBody(String body) { this.body = body; }

    public String getBody() { return body; }

    public void setCallToAction(String callToAction) { this.callToAction = callToAction; }

    public String getCallToAction() { return callToAction; }
}
