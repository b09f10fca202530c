// Stand-in for the Google Mobile Ads Next-Gen SDK's request conversion (the SDK is not served): the
// stand-in server reads the request as it is.
package app.ads3

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest

object y6_2 {
    fun a(adRequest: AdRequest): AdRequest = adRequest
}
