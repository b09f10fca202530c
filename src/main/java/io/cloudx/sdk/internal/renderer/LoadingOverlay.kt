/*
 * Full-size frame that dims whatever lies beneath it with translucent black and shows a large
 * white indeterminate spinner centred inside it.
 */
package io.cloudx.sdk.internal.renderer

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

internal class LoadingOverlay(context: Context) : FrameLayout(context) {

    init {
        setBackgroundColor(BACKDROP_COLOR)
        val spinner = ProgressBar(context, null, android.R.attr.progressBarStyleLarge).apply {
            indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
        }
        // Wrap-content size with centre gravity keeps the spinner at its natural size in the
        // middle, while the backdrop colour covers the whole frame.
        addView(spinner, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    companion object {
        private val BACKDROP_COLOR = Color.argb(0xB3, 0, 0, 0)
    }
}
