/*
 * Decodes a Base64 string into a bitmap and sets it as a tiled background on the view, scaled to
 * the screen density. The view is made non-clickable and non-focusable first, so that happens even
 * when the data is empty or does not decode, in which case the background stays as it was.
 */
package app.ads3

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.Base64
import android.view.View

object BackgroundImageSetter {
  fun setBase64Background(context: Context, view: View, base64Data: String?) {
    view.isClickable = false
    view.isFocusable = false
    if (TextUtils.isEmpty(base64Data)) return
    // Application-context resources are preferred, falling back to the passed context's resources.
    val resources = (context.applicationContext ?: context).resources ?: return
    val displayMetrics = resources.displayMetrics ?: return
    val imageBytes =
      try {
        Base64.decode(base64Data, Base64.DEFAULT)
      } catch (e: IllegalArgumentException) {
        return
      }
    val bitmap =
      BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    // The decoded image is tiled across the whole view.
    val drawable = BitmapDrawable(resources, bitmap)
    drawable.setTargetDensity(displayMetrics.densityDpi)
    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    view.background = drawable
  }
}
