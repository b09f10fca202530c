/*
 * Fills a confirm-dialog row: the pair's first string goes to the title view and its second to the
 * content view; the position is ignored.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import com.raltavo.entertainment.freeringtone.databinding.ItemTitleConfirmDialogBinding

object TitleBinder {
    val BINDER: (ItemTitleConfirmDialogBinding, Pair<String, String>, Int) -> Unit =
        { binding, data, _ ->
            binding.titleTv.text = data.first
            binding.contentTv.text = data.second
        }
}
