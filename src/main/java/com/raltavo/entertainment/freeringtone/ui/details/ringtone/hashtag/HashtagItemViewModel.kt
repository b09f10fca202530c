package com.raltavo.entertainment.freeringtone.ui.details.ringtone.hashtag

import android.view.View

/** One hashtag row's view model: a tap on the row runs the row's click callback. */
class HashtagItemViewModel(private val onClick: () -> Unit) {
    /**
     * The View parameter lets a layout bind this as its onClick handler; the view itself is not
     * read.
     */
    fun onClickHashTag(view: View) {
        onClick()
    }
}
