/*
 * Shows a promotional offer that the user can accept or decline. While its view exists it sets
 * `isSaleOffShowing` on the shared playback control, and `onDestroy` clears the flag. YES runs
 * `callback` and then dismisses; disagree just dismisses. `onDismissCallback` fires from
 * `onDestroyView`, so it runs however the dialog closes, including a tap outside.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import billing.countValues
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogSaleOffBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import control.AppPlaybackControl as AppPlaybackControlFactory
import app.util.HomeViewModel as AppSessionHolder
import app.util.setOnSafeClickListener as setOnSingleClickListener

class SaleOffDialog : BaseDialogFragment() {

    override var canceledOnTouchOutside: Boolean = true

    override val layoutId: Int
        get() = R.layout.dialog_sale_off

    override fun onBackPressed(): Boolean = false

    override var isAnimation: Boolean = true

    // Callback khi user bấm YES
    var callback: (() -> Unit)? = null

    // Callback khi dialog bị dismiss
    var onDismissCallback: (() -> Unit)? = null

    private lateinit var binding: DialogSaleOffBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSaleOffBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        AppPlaybackControlFactory.get().isSaleOffShowing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called on every view teardown, after `callback` in the YES path, so hosts should not
        // expect it only when the offer was declined.
        onDismissCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppPlaybackControlFactory.get().isSaleOffShowing = true
        // Null when product details have not loaded yet. In that case the subtitle keeps the
        // unchanged resource text.
        val countValues = AppSessionHolder.get().productDetails.value?.countValues()
        if (countValues != null) {
            var deal = countValues.toInt()
            // Replaces every occurrence of "30" in the subtitle string with the derived number. If
            // the string has no "30", the text is shown as is.
            val replace = getString(R.string.tx_sale_off_subtitle).replace("30", deal.toString())
            binding.tvSubtitle.text = replace
        }
        binding.btnYes.setOnSingleClickListener {
            callback?.invoke()
            dismissAllowingStateLoss()
        }

        binding.btnDisagree.setOnSingleClickListener {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        const val TAG = "SaleOffDialog"
    }
}
