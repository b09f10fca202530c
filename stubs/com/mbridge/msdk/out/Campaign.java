// Stand-in for the Mintegral SDK (com.mbridge.msdk; not served by any registry): only what the CloudX Mintegral adapter calls.
package com.mbridge.msdk.out;

/** The stand-in's native campaigns are placeholders: a title, a description and a call to action, no images or video. */
public class Campaign {
    private final String appName;
    private final String appDesc;
    private final String adCall;

    Campaign(String appName, String appDesc, String adCall) {
        this.appName = appName;
        this.appDesc = appDesc;
        this.adCall = adCall;
    }

    public String getAppName() { return appName; }

    public String getAppDesc() { return appDesc; }

    public String getAdCall() { return adCall; }

    public String getIconUrl() { return null; }

    public double getRating() { return 0; }

    /** Seconds of video; 0 for an image campaign. */
    public int getVideoLength() { return 0; }
}
