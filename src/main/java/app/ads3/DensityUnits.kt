package app.ads3

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import kotlin.math.roundToInt

/**
 * Converts a dimension in device-independent pixels (dp) to pixels (px).
 *
 * @param dp The dimension in dp to convert.
 * @return The equivalent dimension in pixels.
 */
fun Context.dpToPx(dp: Int): Int {
  // toInt truncates toward zero; at density 2.625, 10 dp gives 26.25 and becomes 26 px.
  return TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp.toFloat(),
    getDisplayMetrics,
  ).toInt()
}

/**
 * Converts a dimension in pixels (px) to device-independent pixels (dp).
 *
 * @param px The dimension in px to convert.
 * @return The equivalent dimension in dp.
 */
fun Context.pxToDp(px: Int): Int = (px / getDisplayMetrics.density).roundToInt()

/**
 * Converts a [Rect] with dimensions in pixels (px) to dimensions in device-independent pixels (dp).
 *
 * @param rect The [Rect] with dimensions in px to convert.
 * @return A new [Rect] with dimensions in dp.
 */
fun Context.pxRectToDp(rect: Rect): Rect {
  // pxToDp rounds to nearest, unlike dpToPx which truncates; at density 2.625, 26 px becomes 10
  // dp.
  val left = pxToDp(rect.left)
  // Same rounding division as pxToDp, applied to each remaining edge.
  val top = resources.displayMetrics.density.let { (rect.top / it).roundToInt() }
  val right = resources.displayMetrics.density.let { (rect.right / it).roundToInt() }
  val bottom = resources.displayMetrics.density.let { (rect.bottom / it).roundToInt() }
  // Each edge is rounded on its own, so the dp width may differ by one from converting the px
  // width.
  return Rect(left, top, right, bottom)
}

/**
 * Provides a shortcut to get the [DisplayMetrics] from any [Context].
 */
val Context.getDisplayMetrics: DisplayMetrics get() = resources.displayMetrics

/**
 * Calculates the vertical bounds of an Activity's content view in device-independent pixels (dp).
 *
 * @receiver The Activity context to measure.
 * @return A [Pair] of Int containing the top and bottom bounds in dp.
 * Returns (0, 0) if the content view cannot be found.
 */
fun Activity.getContentVerticalBoundsDp(): Pair<Int, Int> {
  // Find the root view of the content window.
  val contentView = window?.findViewById<View>(android.R.id.content)
  // Get the top and bottom coordinates in pixels.
  val top = contentView?.let { it.top } ?: 0
  // A missing window or content view gives 0 px, which converts to 0 dp.
  val bottom = contentView?.let { it.bottom } ?: 0

  // top and bottom are relative to the content view's parent, not the screen.
  return Pair(
    (top / resources.displayMetrics.density).roundToInt(),
    (bottom / resources.displayMetrics.density).roundToInt(),
  )
}

/**
 * Calculates the width and height of an Activity's content view in device-independent pixels (dp).
 *
 * @receiver The Activity context to measure.
 * @return A [Pair] of Int containing the width and height in dp.
 * Returns (0, 0) if the content view cannot be found.
 */
fun Activity.getContentSizeDp(): Pair<Int, Int> {
  // Find the root view of the content window.
  val contentView = window?.findViewById<View>(android.R.id.content)
  // Get the width and height in pixels.
  val width = contentView?.let { it.width } ?: 0
  // Before layout these sizes are 0, so the result is (0, 0) then as well.
  val height = contentView?.let { it.height } ?: 0

  // At density 2.0, a 1080 by 1920 px content view gives 540 by 960 dp.
  return Pair(
    (width / resources.displayMetrics.density).roundToInt(),
    (height / resources.displayMetrics.density).roundToInt(),
  )
}
