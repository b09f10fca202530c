// Stand-in for the Google Mobile Ads Next-Gen SDK's MobileAds.initialize (the SDK is not served):
// starts the SDK's state so that loads may run, then reports the start to the listener.
package adsdk

import adsconfig.InitConfig
import ads_mobile_sdk.MobileAdsState
import ads_mobile_sdk.SdkComponent
import android.content.Context

object AdsSdk {
    class InitResult(val appId: String)

    fun initialize(context: Context, config: InitConfig, listener: (InitResult) -> Unit) {
        MobileAdsState.isStopped = false
        if (MobileAdsState.component.initialized == null) MobileAdsState.component.initialized = SdkComponent.onMain()
        listener(InitResult(config.applicationId))
    }
}
