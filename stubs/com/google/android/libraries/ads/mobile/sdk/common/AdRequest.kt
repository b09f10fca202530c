// Stand-in for the Google Mobile Ads Next-Gen SDK's public name of its ad request (the SDK is not served).
package com.google.android.libraries.ads.mobile.sdk.common

typealias AdRequest = i_2
