// Stand-in for the Google Mobile Ads Next-Gen SDK's ResponseInfo (the SDK is not served).
package com.google.android.libraries.ads.mobile.sdk.common

class ResponseInfo(val responseId: String?, val loadedAdapterResponseInfo: j_2?) {
    /** The adapter class that filled the ad, or null. */
    fun b(): String? = loadedAdapterResponseInfo?.adapterClassName
}
