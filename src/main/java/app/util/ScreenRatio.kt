package app.util

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * Ratios are always long side over short side, so orientation never changes the result.
 */
object ScreenRatio {

    /**
     * Trả về tỷ lệ màn hình dạng float, ví dụ:
     * 9:16 -> 1.7778
     * 9:18 -> 2.0
     * 9:19 -> 2.1111
     * 9:20 -> 2.2222
     */
    fun getScreenAspectRatio(context: Context): Float {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // From API 30 the current window bounds are used; in multi-window mode they can be smaller
        // than the real display metrics used below.
        val (width, height) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = windowManager.currentWindowMetrics.bounds
            bounds.width() to bounds.height()
        } else {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            display.getRealMetrics(outMetrics)
            outMetrics.widthPixels to outMetrics.heightPixels
        }

        // Đảm bảo width > height
        val actualWidth = maxOf(width, height).toFloat()
        // Zero short side gives Infinity or NaN; Infinity maps to "H,9:20", while NaN fails every
        // comparison and also lands on "H,9:20".
        val actualHeight = minOf(width, height).toFloat()

        return actualWidth / actualHeight
    }

    /**
     * Trả về tên tỷ lệ phổ biến (9:16, 9:18, 9:19, 9:20, v.v.)
     */
    fun getAspectRatioLabel(context: Context): String {
        val ratio = getScreenAspectRatio(context)

        // ratio là cạnh dài / cạnh ngắn -> 1.7778 = 16/9, 2.0 = 18/9, 2.1111 = 19/9, 2.1667 = 19.5/9, 2.2222 = 20/9
        // ngưỡng nằm khoảng giữa hai tỷ lệ liền kề: 17/9, 18.5/9, 19.25/9, 19.75/9
        return when {
            // Labels must match the keys in ThumbnailUrl.getRatioSuffix; "H,9:16" has no suffix
            // there and gets the plain thumbs folder.
            ratio < 1.8888888f -> "H,9:16" // 1.7778
            ratio < 2.0555556f -> "H,9:18" // 2.0
            ratio < 2.1388888f -> "H,9:19" // 2.1111
            ratio < 2.1944447f -> "H,9:19.5" // 2.1667
            else -> "H,9:20" // 2.2222
        }
    }
}
