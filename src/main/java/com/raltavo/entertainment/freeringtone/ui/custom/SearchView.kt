package com.raltavo.entertainment.freeringtone.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The G2 search screen's search box, of the type its binding (FragmentSearchRingtoneBinding)
 * casts the view to. Its behaviour is what G2's SearchRingtoneFragment calls, and that screen
 * stays unbuilt (README), so the box holds no members yet.
 */
class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
