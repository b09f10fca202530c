/*
 * Returns the same row layout for any item and ignores the data passed in.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import com.raltavo.entertainment.freeringtone.R

object TitleLayoutSelector {
    val LAYOUT_PROVIDER: (Any?) -> Int = { data ->
        R.layout.item_title_confirm_dialog
    }
}
