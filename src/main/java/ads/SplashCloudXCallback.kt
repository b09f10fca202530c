/*
 * CloudX load callback for the splash flow. Success and failure both set isCloudXSettled before
 * calling runSplashArbitration, so arbitration runs once CloudX has an outcome either way.
 */
package ads

import app.cloudx.CloudXLoader
import app.ads4.TrackingLog
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError

class SplashCloudXCallback(private val adManager: AdManager) : CloudXLoader.CloudXLoadCallback {
    override fun onAdLoaded(ad: CloudXAd) {
        TrackingLog.e("AdManager", "CloudXManager ---> Splash CloudX loaded successfully")
        adManager.isCloudXSettled = true
        adManager.runSplashArbitration()
    }

    override fun onAdLoadFailed(error: CloudXError) {
        TrackingLog.e("AdManager", "CloudXManager ---> Splash CloudX failed to load: ${error.message}")
        adManager.isCloudXSettled = true
        adManager.runSplashArbitration()
    }
}
