/*
 * Groups an inline banner's view, tap overlay and mute control into one value.
 */
package io.cloudx.sdk.internal.renderer.vast

import android.view.View

internal data class VastInlineBannerContainer(
    val view: View,
    val tapOverlay: View,
    val muteControl: MuteControlView,
)
