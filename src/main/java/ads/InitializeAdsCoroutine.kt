/*
 * Starts the ad SDKs: willRetry runs first, then AdsSdk with appContext, and CloudXManager only if
 * ConfigStore2.debugLogging or pauseOnBackground is set.
 */
package ads

import adsconfig.InitConfig
import adsdk.AdsSdk
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import app.cloudx.CloudXManager

internal suspend fun AdManager.initializeAds(willRetry: (() -> Unit)?, onSuccess: (() -> Unit)?) {
        willRetry?.invoke()
        AdsSdk.initialize(appContext, InitConfig.Builder("ca-app-pub-0000000000000000~0000000000").configure().build()) { initResult ->
            TrackingLog.e("AdManager", "GMA-NEXTGEN AdManager-----initializeAds success1")
        }
        if (ConfigStore2.debugLogging || ConfigStore2.pauseOnBackground) {
            CloudXManager.initialize(appContext)
        }
        // Invoked right after these calls, not from the AdsSdk callback, which only logs.
        onSuccess?.invoke()
        TrackingLog.e("AdManager", "AdManager-----RT-587 initializeAds success2")
    }
