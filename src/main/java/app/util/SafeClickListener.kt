package app.util

import android.os.SystemClock
import android.view.View

/**
 * Drops clicks that arrive within defaultInterval milliseconds of the last accepted one.
 */
class SafeClickListener(
    private var defaultInterval: Int = 500, // Khoảng thời gian chống nhấn đúp (0.5 giây)
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // elapsedRealtime is monotonic, so a wall-clock change cannot block clicks. With
        // lastClickTime starting at 0, the first click always passes.
        if (SystemClock.elapsedRealtime() - lastClickTime < defaultInterval) {
            // Bỏ qua lần nhấn quá gần lần nhấn trước
            return
        }
        // Only accepted clicks move the time window forward.
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick.invoke(v)
    }
}
