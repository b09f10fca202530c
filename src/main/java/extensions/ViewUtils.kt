package extensions

import android.view.View

/** The earlier app version's view helpers for its Java screens (the trial-ringtone dialog). */
object ViewUtils {
    /** GONE when [gone], else VISIBLE. */
    @JvmStatic
    fun setGone(view: View, gone: Boolean) {
        view.visibility = if (gone) View.GONE else View.VISIBLE
    }

    /** The same click [action] on each of [views]. */
    @JvmStatic
    fun setOnClick(views: Array<View>, action: (View) -> Unit) {
        views.forEach { view -> view.setOnClickListener { action(it) } }
    }
}
