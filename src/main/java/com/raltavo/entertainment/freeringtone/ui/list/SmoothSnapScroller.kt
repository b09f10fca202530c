/*
 * Smooth scroller that applies one caller-given snap mode to both axes, which decides where the
 * target view settles when scrolling stops.
 */
package com.raltavo.entertainment.freeringtone.ui.list

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class SmoothSnapScroller(private val snapMode: Int, context: Context) :
    LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int {
        return snapMode
    }

    override fun getHorizontalSnapPreference(): Int {
        return snapMode
    }

}
