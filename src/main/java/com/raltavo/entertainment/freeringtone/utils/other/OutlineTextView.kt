/*
 * Text view that draws its text twice per frame, first filled in its normal color and then stroked
 * in the outline color at the outline width. Changing the text color while drawing would request
 * another redraw. The isDrawing flag makes invalidate do nothing until onDraw finishes. Outline
 * color and width come from XML attributes, falling back to the current text color and a zero
 * width.
 */
package com.raltavo.entertainment.freeringtone.utils.other

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.raltavo.entertainment.freeringtone.R

class OutlineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private var outlineColor: Int = 0
    private var outlineWidth: Float = 0f
    private var isDrawing: Boolean = false
    private var defaultOutlineWidth: Float = 0f

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.OutlineTextView)
            outlineColor = a.getColor(R.styleable.OutlineTextView_outlineTextColor, currentTextColor)
            outlineWidth = a.getDimension(R.styleable.OutlineTextView_outlineTextWidth, defaultOutlineWidth)
            a.recycle()
        } else {
            outlineColor = currentTextColor
            outlineWidth = defaultOutlineWidth
        }
        // The XML dimension is already in pixels, and applying the pixel unit leaves it unchanged.
        setOutlineWidth(TypedValue.COMPLEX_UNIT_PX, outlineWidth)
    }
    override fun invalidate() {
        if (!isDrawing) {
            super.invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        isDrawing = true

        paint.style = Paint.Style.FILL
        super.onDraw(canvas)

        // Saved before the stroke pass so the fill color can be restored afterwards.
        val currentTextColor = currentTextColor

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = outlineWidth
        setTextColor(outlineColor)
        super.onDraw(canvas)

        setTextColor(currentTextColor)

        isDrawing = false
    }

    /**
     * Does not request a redraw, so the new color appears on the next draw.
     */
    fun setOutlineColor(color: Int) {
        outlineColor = color
    }

    /**
     * Converts to pixels; for example, 2 with COMPLEX_UNIT_DIP on a screen of density 3 gives 6
     * px. No redraw is requested.
     */
    fun setOutlineWidth(unit: Int, value: Float) {
        outlineWidth = TypedValue.applyDimension(
            unit,
            value,
            context.resources.displayMetrics
        )
    }
}
