/*
 * Mutable holder for one feedback submission: app id, text content, country, device info, email,
 * messaging token, mobile id, type and a star rating. Every setter returns this, so a caller can
 * build one in a single chain, e.g. new Feedback().setContent("Great").setStar(5).setType(t).
 */
package com.raltavo.entertainment.commons.model;

public class Feedback {
    private String appId;
    private String content;
    private String country;
    private String deviceInfo;
    private String email;
    /**
     * The field is named uFCMToken, but its accessors are getFCMToken and setFCMToken. Code that
     * matches by field name sees the u prefix.
     */
    private String uFCMToken;
    private String mobileId;
    private String type;
    /**
     * Stays 0 until setStar is called. It has a setter but no getter.
     */
    private int star;

    public String getAppId() {
        return appId;
    }

    public String getContent() {
        return content;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getEmail() {
        return email;
    }

    public String getFCMToken() {
        return uFCMToken;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getType() {
        return type;
    }

    public Feedback setAppId(String value) {
        this.appId = value;
        return this;
    }

    public Feedback setContent(String value) {
        this.content = value;
        return this;
    }

    public Feedback setCountry(String value) {
        this.country = value;
        return this;
    }

    public Feedback setDeviceInfo(String value) {
        this.deviceInfo = value;
        return this;
    }

    public Feedback setEmail(String value) {
        this.email = value;
        return this;
    }

    public Feedback setFCMToken(String value) {
        this.uFCMToken = value;
        return this;
    }

    public Feedback setMobileId(String value) {
        this.mobileId = value;
        return this;
    }

    public Feedback setStar(int value) {
        this.star = value;
        return this;
    }

    public Feedback setType(String value) {
        this.type = value;
        return this;
    }
}
