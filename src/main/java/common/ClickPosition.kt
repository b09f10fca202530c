package common

import android.view.View

/** Where on screen this view was clicked from: its centre, as (x, y). */
fun View.clickPosition(): IntArray {
    val location = IntArray(2)
    getLocationOnScreen(location)
    // Example: a view at (100, 200) sized 40×20 gives (120, 210).
    return intArrayOf(location[0] + width / 2, location[1] + height / 2)
}
