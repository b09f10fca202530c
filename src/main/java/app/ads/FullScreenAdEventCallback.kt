package app.ads

import com.google.android.libraries.ads.mobile.sdk.common.e_2

/**
 * Event callback for [FullScreenAd].
 */
interface FullScreenAdEventCallback : e_2
