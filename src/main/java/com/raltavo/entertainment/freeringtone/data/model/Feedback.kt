/*
 * Mutable holder for a feedback report, built by chaining setters because each setter stores its
 * argument and returns the same instance. Every field except star starts null and has a matching
 * getter, while star defaults to 0. toString lists all ten fields, one per line.
 */
package com.raltavo.entertainment.freeringtone.data.model

class Feedback {
    private var type: String? = null
    private var country: String? = null
    private var content: String? = null
    private var contentName: String? = null
    private var appId: String? = null
    private var email: String? = null
    private var mobileId: String? = null
    private var deviceInfo: String? = null
    /**
     * Stays 0 unless setStar is called, and no range check is applied to the value.
     */
    private var star: Int = 0
    private var fCMToken: String? = null

    /**
     * Returns this so calls chain, e.g. Feedback().setType(t).setStar(5) yields one object with
     * both fields set.
     */
    fun setType(type: String?): Feedback {
        this.type = type
        return this
    }

    fun setCountry(country: String?): Feedback {
        this.country = country
        return this
    }

    fun setContent(content: String?): Feedback {
        this.content = content
        return this
    }

    fun setContentName(contentName: String?): Feedback {
        this.contentName = contentName
        return this
    }

    fun setAppId(appId: String?): Feedback {
        this.appId = appId
        return this
    }

    fun setEmail(email: String?): Feedback {
        this.email = email
        return this
    }

    fun setMobileId(mobileId: String?): Feedback {
        this.mobileId = mobileId
        return this
    }

    fun setDeviceInfo(deviceInfo: String?): Feedback {
        this.deviceInfo = deviceInfo
        return this
    }

    fun setStar(star: Int): Feedback {
        this.star = star
        return this
    }

    /**
     * Stores into fCMToken, which toString prints under the label fcmToken.
     */
    fun setFCMToken(uFCMToken: String?): Feedback {
        this.fCMToken = uFCMToken
        return this
    }

    fun getType(): String? {
        return type
    }

    fun getCountry(): String? {
        return country
    }

    fun getContent(): String? {
        return content
    }

    fun getContentName(): String? {
        return contentName
    }

    fun getAppId(): String? {
        return appId
    }

    fun getEmail(): String? {
        return email
    }

    fun getMobileId(): String? {
        return mobileId
    }

    fun getDeviceInfo(): String? {
        return deviceInfo
    }

    fun getFCMToken(): String? {
        return fCMToken
    }

    /**
     * Nulls are interpolated as the text null, so an unset field prints as, for example, "email -
     * null".
     */
    override fun toString(): String {
        return "Feedback Info: type - $type\n country - $country\n content - $content\n contentName - $contentName\n appId - $appId\n email - $email\n mobileId - $mobileId\n deviceInfo - $deviceInfo\n star - $star\n fcmToken - $fCMToken"
    }
}
