/*
 * Drops clicks that come within interval milliseconds of the last accepted click, timed with
 * elapsedRealtime; each accepted click restarts that window and reaches listener.
 */
package home.blocks

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var interval: Int = 1000,
    private val listener: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < interval)
            return
        lastClickTime = SystemClock.elapsedRealtime()
        listener(v)
    }
}
