package io.cloudx.sdk.internal.common

/** The visible part of a view, in the view's own unrotated pixel coordinates. */
internal data class ViewExposureRectangle(
    val left: Int,
    val top: Int,
    val width: Int,
    val height: Int,
) {
    /**
     * Zero width and height, so any area computed from it is 0.
     */
    companion object {
        /** Nothing visible. */
        val none = ViewExposureRectangle(left = 0, top = 0, width = 0, height = 0)
    }
}
