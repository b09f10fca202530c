/*
 * Formats a Date with a pattern, using the device's default locale.
 */
package time

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("SimpleDateFormat")
fun Date.format2(format: String): String {
    return SimpleDateFormat(format).format(this)
}
