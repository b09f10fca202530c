package nativeads

import com.google.android.libraries.ads.mobile.sdk.common.e_2

interface NativeAdEventCallback : e_2 {
    /**
     * Has an empty default, so implementers need not override it.
     */
    fun onAdClicked2() {}

    // The SDK reports shown and dismissed through b() and d(); screens' callbacks name them.
    fun onAdShown() {}
    fun onAdDismissed() {}
    override fun b() = onAdShown()
    override fun d() = onAdDismissed()
}
