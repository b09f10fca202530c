// Stand-in for the Google Mobile Ads Next-Gen SDK's error base that keeps its code private (the SDK is not served).
package com.google.android.libraries.ads.mobile.sdk.common

abstract class o_2<CodeT> {
    abstract val message: String
}
