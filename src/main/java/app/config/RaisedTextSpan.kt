/*
 * Draws the text it covers raised by a fixed pixel offset, while reporting the same metrics the
 * paint would. getSize copies the paint's own font metrics, so the span does not change line
 * height.
 */
package app.config

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class RaisedTextSpan(private var marginAbove: Float) : ReplacementSpan() {

    override fun draw(
        canvas: Canvas, text: CharSequence,
        start: Int, end: Int, x: Float, top: Int, y: Int,
        bottom: Int, paint: Paint
    ) {
        // Canvas y grows downward, so subtracting raises the text; a baseline of 40 with
        // marginAbove 6 draws at 34.
        return canvas.drawText(
            text, start, end, x, y - marginAbove,
            paint
        )
    }

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        if (fm != null) {
            val fontMetricsInt = paint.fontMetricsInt
            fm.top = fontMetricsInt.top
            fm.ascent = fontMetricsInt.ascent
            fm.descent = fontMetricsInt.descent
            fm.bottom = fontMetricsInt.bottom
        }
        // Width is the measured text rounded to whole pixels, for example 12.6 becomes 13.
        return Math.round(paint.measureText(text, start, end))
    }
}
