package app.util

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * GONE frees the layout space, while invisible() keeps it.
 */
fun View.hide() {
    visibility = View.GONE
}

fun View.visible() = show()

fun View.gone() = hide()

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * This has the same effect as visibilityBy.
 */
fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** VISIBLE when the condition holds, else GONE. */
fun View.visibilityBy(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/** VISIBLE when the condition holds, else INVISIBLE (keeps its space). */
fun View.invisibleBy(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.INVISIBLE
}
