/*
 * Attaches a SafeClickListener with its default 1000 ms interval.
 */
package home.blocks

import android.view.View

fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener { onSafeClick(it) })
}
