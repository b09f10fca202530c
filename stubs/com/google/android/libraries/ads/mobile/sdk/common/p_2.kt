// Stand-in for the Google Mobile Ads Next-Gen SDK's base ad request type (the SDK is not served).
package com.google.android.libraries.ads.mobile.sdk.common

interface p_2 {
    val adUnitId: String
}
