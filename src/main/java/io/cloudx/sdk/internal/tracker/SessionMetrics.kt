/*
 * Immutable snapshot of session counters, holding impression counts and a duration in whole
 * seconds, all stored as Float.
 */
package io.cloudx.sdk.internal.tracker

data class SessionMetrics(
    val totalImpressionCount: Float,
    val bannerImpressionCount: Float,
    val mrecImpressionCount: Float,
    val interstitialImpressionCount: Float,
    val appOpenImpressionCount: Float,
    val rewardedImpressionCount: Float,
    val nativeImpressionCount: Float,
    val durationSeconds: Float,
)
