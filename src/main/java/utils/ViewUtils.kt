package utils

import android.view.View
import android.view.ViewGroup
import app.util.DeviceInfo2

/** View helpers of the earlier app version's screens (Kotlin and Java). */
object ViewUtils {
    /** Sets the view's margins, given in dp; a view whose layout params carry no margins is left as it is. */
    fun setMargins(view: View, left: Float, top: Float, right: Float, bottom: Float) {
        // Layout params without margins end the call early, and nothing is changed.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(
            DeviceInfo2.dpToPx(left),
            DeviceInfo2.dpToPx(top),
            DeviceInfo2.dpToPx(right),
            DeviceInfo2.dpToPx(bottom)
        )
        // The params are set back so the view requests a new layout with the new margins.
        view.layoutParams = params
    }

    /** GONE when [isGone], else VISIBLE. */
    @JvmStatic
    fun setGone(view: View, isGone: Boolean) {
        // This is the inverse of setVisible: true hides the view.
        view.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    /** VISIBLE when [isVisible], else GONE. */
    fun setVisible(view: View, isVisible: Boolean) {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /** The same click [action] on each of [views]. */
    @JvmStatic
    fun setOnClick(views: Array<View>, action: (View) -> Unit) {
        // Each view gets its own listener. The action receives the view that was clicked.
        views.forEach { view -> view.setOnClickListener { action(it) } }
    }
}
