/*
 * Builds and returns a new ap0 through ap0.w(), calling k before a.
 */
package app.ads3

import ads_mobile_sdk.ap0

internal suspend fun defaultSignals(@Suppress("UNUSED_PARAMETER") current: ap0): ap0 {
    val builder = ap0.w()
    builder.k()
    return builder.a() as ap0
}
