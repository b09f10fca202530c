// Stand-in for the Google Mobile Ads Next-Gen SDK's ad request (the SDK is not served): holds the request's fields.
package com.google.android.libraries.ads.mobile.sdk.common

import android.os.Bundle

open class i_2(
    override val adUnitId: String,
    val keywords: Set<String>,
    val contentUrl: String?,
    val customTargeting: Map<String, String>,
    val extras: Bundle,
    val categoryExclusions: Set<String>,
    val neighboringContentUrls: Set<String>,
    val adSourceExtras: Map<String, Bundle>,
    val requestAgent: String?,
    val placementName: String?,
    val placementId: Long,
    val flag: Boolean,
) : p_2
