/*
 * Caches the connectivity manager and the real display metrics during init, then answers
 * screen-size and dp-to-pixel queries from that cache. init must run before any other member, or
 * the lateinit fields throw. All sizes reflect the display as it was when init ran.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

object DeviceInfo2 {
    lateinit var connectivityManager: ConnectivityManager
    lateinit var displayMetrics: DisplayMetrics

    private fun getRealMetrics2(context: Context): DisplayMetrics {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()

        display.getRealMetrics(metrics)
        return metrics
    }

    fun init(context: Context) {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        displayMetrics = getRealMetrics2(context)
    }

    fun getScreenHeight() = displayMetrics.heightPixels

    fun getScreenWidth() = displayMetrics.widthPixels

    /**
     * Multiplies dp by the cached density and truncates with toInt; for example, 3dp at density
     * 1.5 gives 4.5, which becomes 4.
     */
    fun dpToPx(dp: Float): Int{
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            displayMetrics
        ).toInt()
    }
}
