package com.raltavo.entertainment.freeringtone.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The earlier version's pager base (the home pager and the detail card pager extend it). */
open class BaseViewPager @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ViewPager(context, attributeSet)
