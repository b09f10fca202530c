/*
 * Wraps an hq0 receiver as a no-argument function. Invoking it asks the receiver for the
 * gads:attribution_reporting:enabled flag, with false as the default, and casts the answer to
 * Boolean.
 */
package app.ads3

import ads_mobile_sdk.do_
import ads_mobile_sdk.hq0
import functions.Function0

internal class AttributionReportingFlag(hq: hq0) :
    kotlin.jvm.internal.q_2(
        0,
        hq,
        hq0::class.java,
        "attributionReportingEnabled",
        "attributionReportingEnabled()Z",
        0
    ),
    Function0 {
    override fun invoke(): Any {
        val flags = this.receiver as hq0
        val flagId = "gads:attribution_reporting:enabled"
        val defaultValue = false
        return flags.a(flagId, defaultValue, do_.b_5) as Boolean
    }
}
