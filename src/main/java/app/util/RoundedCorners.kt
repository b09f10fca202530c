package app.util

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Clips the view to a rounded rectangle whose corner radius is [radiusDp] density-independent pixels. */
fun View.setRoundedCorners(radiusDp: Float) {
    // Example: 12dp at density 2 is a 24px radius.
    val radiusPx = radiusDp * resources.displayMetrics.density
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The size is used at each outline request, so the corners follow resizes.
            // clipToOutline then clips the content to that shape.
            outline.setRoundRect(0, 0, view.width, view.height, radiusPx)
        }
    }
    clipToOutline = true
}
