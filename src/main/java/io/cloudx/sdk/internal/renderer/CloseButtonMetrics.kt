package io.cloudx.sdk.internal.renderer

import kotlin.math.roundToInt

/**
 * Single source of truth for [CloseButton]'s discrete dimensions, kept apart from the view so the
 * insetting math is JVM-testable.
 */
internal object CloseButtonMetrics {

    /**
     * Tappable diameter in dp.
     */
    internal const val TAP_TARGET_DP = 50

    /**
     * Visible disc diameter in dp — padding shrinks the content box to this while the view spans [TAP_TARGET_DP].
     */
    internal const val VISUAL_DIAMETER_DP = 40

    /** Tappable diameter in pixels for [density]. */
    fun sizePx(density: Float): Int = (TAP_TARGET_DP * density).roundToInt()

    /**
     * Inset in pixels applied to each side so the visible disc is [VISUAL_DIAMETER_DP] inside the tap target.
     */
    fun insetPx(density: Float): Int = ((TAP_TARGET_DP - VISUAL_DIAMETER_DP) / 2f * density).roundToInt()
}
