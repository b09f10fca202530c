package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze

import android.content.Context
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.LinearAdViewModel

/**
 * Position (ms) of [viewModel]'s creative that the freeze frame is extracted from.
 */
internal fun freezePositionOf(viewModel: LinearAdViewModel): Long = viewModel.freezePositionMs()

/**
 * Builds a [FreezeFrameOverlayView] bound to a [LinearAdViewModel]: the overlay extracts
 * its frame from the ad's local media path at the freeze position and is shown on the
 * viewmodel's completion state.
 */
internal fun createOverlay(
    context: Context,
    viewModel: LinearAdViewModel,
) = FreezeFrameOverlayView(
    context = context,
    localMediaResourcePath = viewModel.localMediaResourcePath(),
    freezePositionProvider = { freezePositionOf(viewModel) },
    isCompleted = viewModel.isCompleted(),
)
