package io.cloudx.sdk.internal.renderer.vast

import android.view.View

/**
 * References to CloudX overlay controls + tap catchers.
 */
internal class VastOverlayControls(
    val close: View,
    val countdown: View,
    val skip: View,
    val cta: View?,
    val videoTapCatcher: View,
    val endCardTapCatcher: View,
)
