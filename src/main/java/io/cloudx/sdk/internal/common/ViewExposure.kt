/*
 * Pairs an exposed percentage with the visible rectangle. None combines 0% with
 * ViewExposureRectangle.none.
 */
package io.cloudx.sdk.internal.common

internal data class ViewExposure(
    val exposedPercentage: Float,
    val visibleRectangle: ViewExposureRectangle,
) {
    companion object {
        val None = ViewExposure(
            exposedPercentage = 0f,
            visibleRectangle = ViewExposureRectangle.none,
        )
    }
}
