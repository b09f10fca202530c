/*
 * Wraps a click handler in SafeClickListener with its default 500 ms interval.
 */
package app.util

import android.view.View

fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener( onSafeCLick = {
        onSafeClick.invoke(it)
    })
    setOnClickListener(safeClickListener)
}
