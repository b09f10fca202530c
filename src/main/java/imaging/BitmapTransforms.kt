package imaging

import android.graphics.Bitmap
import android.graphics.Matrix

/** Turns a decoded picture upright (the EXIF orientation cases). */
object BitmapTransforms {
    /** A copy of [source] turned clockwise by [degrees]. */
    fun rotate(source: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees) }
        // The output takes the turned size: a 100x50 picture turned by 90 comes out 50x100. filter
        // = true smooths angles that are not multiples of 90.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    /** A copy of [source] mirrored left-right when [horizontal], top-bottom when [vertical]. */
    fun flip(source: Bitmap, horizontal: Boolean, vertical: Boolean): Bitmap {
        // A scale of -1 mirrors that axis; createBitmap shifts the result back into view.
        val matrix = Matrix().apply { preScale(if (horizontal) -1f else 1f, if (vertical) -1f else 1f) }
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }
}
