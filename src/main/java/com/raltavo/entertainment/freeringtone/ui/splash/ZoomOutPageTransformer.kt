/*
 * Animates ViewPager pages during a swipe, shrinking, sliding and slightly fading each page by its
 * distance from the centre, and hides pages more than one page away.
 */
package com.raltavo.entertainment.freeringtone.ui.splash

import android.view.View
import androidx.viewpager.widget.ViewPager

class ZoomOutPageTransformer : ViewPager.PageTransformer {
    companion object {
        private const val MIN_SCALE = 0.9f
        private const val MIN_ALPHA = 0.9f
    }

    override fun transformPage(view: View, position: Float) {
        val pageWidth: Int = view.width
        val pageHeight: Int = view.height
        when {
            position < -1 -> view.alpha = 0f
            position <= 1 -> {
                // Shrinks linearly with distance but never below 0.9; for example, position 0.05
                // gives max(0.9, 0.95) = 0.95, and 0.5 already gives 0.9.
                val scaleFactor = MIN_SCALE.coerceAtLeast(1 - kotlin.math.abs(position))
                val vertMargin = pageHeight * (1 - scaleFactor) / 2
                val horzMargin = pageWidth * (1 - scaleFactor) / 2
                // Shifts the page back toward the centre. For a 1080×1920 page at scale 0.9,
                // horzMargin is 54 and vertMargin is 96, so a page on the left moves by 54 − 48 =
                // 6 pixels.
                if (position < 0) view.translationX =
                    horzMargin - vertMargin / 2 else view.translationX = -horzMargin + vertMargin / 2

                // Scale the page down (between MIN_SCALE and 1)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                // Fade the page relative to its size.
                view.alpha = (MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA))
            }
            else -> {
                view.alpha = 0f
            }
        }
    }
}
