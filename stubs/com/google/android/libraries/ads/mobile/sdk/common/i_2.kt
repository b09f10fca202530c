// Stand-in for the Google Mobile Ads Next-Gen SDK's ad request (the SDK is not served): the stand-in server reads its ad unit.
package com.google.android.libraries.ads.mobile.sdk.common

import android.os.Bundle

/**
 * Keeps only the ad unit; other arguments are dropped.
 */
@Suppress("UNUSED_PARAMETER")
open class i_2(
    override val adUnitId: String,
    keywords: Set<String>,
    contentUrl: String?,
    customTargeting: Map<String, String>,
    extras: Bundle?,
    categoryExclusions: Set<String>,
    neighboringContentUrls: Set<String>,
    adSourceExtras: Map<String, *>,
    requestAgent: String?,
    placementName: String?,
    placementId: Long,
    flag: Boolean,
) : p_2
