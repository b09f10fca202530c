/*
 * Mutable request for a ringtone, identified by title and singer. It also carries language, email,
 * messaging token, mobile id and app id. Setters return this, so a request can be built in one
 * chain.
 */
package com.raltavo.entertainment.commons.model;

public class RequestRing {
    private String title;
    private String singer;
    private String lang;
    private String email;
    /**
     * Exposed as getFCMToken and setFCMToken, so the field name and the accessor names differ.
     */
    private String uFCMToken;
    private String mobileId;
    /**
     * Defaults to "new". A request built without setType is sent with that value.
     */
    private String type = "new";
    private String appId;

    public String getAppId() {
        return appId;
    }

    public String getEmail() {
        return email;
    }

    public String getFCMToken() {
        return uFCMToken;
    }

    public String getLang() {
        return lang;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getSinger() {
        return singer;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public RequestRing setAppId(String value) {
        this.appId = value;
        return this;
    }

    public RequestRing setEmail(String value) {
        this.email = value;
        return this;
    }

    public RequestRing setFCMToken(String value) {
        this.uFCMToken = value;
        return this;
    }

    public RequestRing setLang(String value) {
        this.lang = value;
        return this;
    }

    public RequestRing setMobileId(String value) {
        this.mobileId = value;
        return this;
    }

    public RequestRing setSinger(String value) {
        this.singer = value;
        return this;
    }

    public RequestRing setTitle(String value) {
        this.title = value;
        return this;
    }

    public RequestRing setType(String value) {
        this.type = value;
        return this;
    }
}
