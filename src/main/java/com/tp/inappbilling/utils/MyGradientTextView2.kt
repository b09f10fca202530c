/*
 * A text view that paints its glyphs through a shader rebuilt on every layout pass. A flag picks
 * either a three-colour diagonal gradient or one solid resource colour. setChanged stores the flag
 * and requests layout, so the new shader only takes effect after the next onLayout.
 */
package com.tp.inappbilling.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.raltavo.entertainment.freeringtone.R

class MyGradientTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    /**
     * Starts true, so the first layout draws the gradient.
     */
    private var gradientChanged = true

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (gradientChanged) {
            val colors = intArrayOf(Color.parseColor("#50FFFF"),
                Color.parseColor("#CCC8FF"),
                Color.parseColor("#FF33D2"))

            // Built after super.onLayout so width and height are final. The gradient runs from the
            // top-left to the bottom-right corner. Null positions spread the three colours evenly,
            // and MIRROR reflects them past the ends.
            paint.shader = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(), colors,
                null, Shader.TileMode.MIRROR)
        } else {
            // Both ends use the same colour, so this shader yields flat solid text.
            paint.shader = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(),
                ContextCompat.getColor(context, R.color.iap_solid_text),
                ContextCompat.getColor(context, R.color.iap_solid_text),
                Shader.TileMode.CLAMP)
        }
    }

    fun setChanged(changed: Boolean) {
        this.gradientChanged = changed
        // Needed because the shader is only rebuilt inside onLayout.
        requestLayout()
    }
}
