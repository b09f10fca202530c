package io.cloudx.sdk.internal.util

import kotlin.math.roundToInt

/** Converts [px] physical pixels to density-independent pixels at [density] (rounded). */
internal fun pxToDp(px: Int, density: Float): Int = if (density > 0f) (px / density).roundToInt() else px
