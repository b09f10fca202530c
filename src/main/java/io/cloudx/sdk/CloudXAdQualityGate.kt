package io.cloudx.sdk

/**
 * Pre-show gate that lets consumer SDKs run verification before an ad
 * is allowed to render.
 */
interface CloudXAdQualityGate {

    /**
     * Called before an ad is rendered to the user to decide whether the
     * show may continue.
     *
     * @param request context about the pending show
     * @return verdict describing whether to continue showing
     */
    suspend fun evaluate(request: CloudXAdQualityRequest): CloudXAdQualityVerdict

    /**
     * Time limit in milliseconds for [evaluate]; 3000 by default.
     */
    val evaluationTimeoutMs: Long
        get() = 3000L

    /**
     * Notified after the ad is shown on screen.
     */
    fun onAdDisplayed(request: CloudXAdQualityRequest) {}

    /**
     * Notified when the ad is closed.
     */
    fun onAdClosed(request: CloudXAdQualityRequest) {}

    /**
     * Notified when the ad is clicked by the user.
     */
    fun onAdClicked(request: CloudXAdQualityRequest) {}

    /**
     * Notified when an ad object is being destroyed.
     */
    fun onAdDestroyed(request: CloudXAdQualityRequest) {}
}
