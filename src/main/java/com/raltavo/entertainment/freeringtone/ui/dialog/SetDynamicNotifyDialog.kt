/*
 * Offers four fixed delays (2, 3, 5 or 7 days) and hands the chosen number of days to `callback`
 * before dismissing. With no callback set, a tap just closes the dialog. The binding is inflated
 * in `onCreateView` and wired in `onViewCreated`. `onResume` sets the window to 98% of the screen
 * width with content height each time the dialog resumes.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogDynamicNotifyBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import utils.ScreenUtils

class SetDynamicNotifyDialog : BaseDialogFragment() {

    /**
     * Gets exactly 2, 3, 5 or 7, matching the button tapped.
     */
    var callback: ((days: Int) -> Unit)? = null

    override var canceledOnTouchOutside: Boolean = true

    private lateinit var binding: DialogDynamicNotifyBinding

    override val layoutId: Int
        get() = R.layout.dialog_dynamic_notify

    private fun setupView() {
        binding.apply {
            later2Days.setOnClickListener {
                callback?.invoke(2)
                dismissAllowingStateLoss()
            }
            later3Days.setOnClickListener {
                callback?.invoke(3)
                dismissAllowingStateLoss()
            }
            later5Days.setOnClickListener {
                callback?.invoke(5)
                dismissAllowingStateLoss()
            }
            later7Days.setOnClickListener {
                callback?.invoke(7)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        ScreenUtils.getDisplayMetrics().let {
            // For a 720 px wide screen: 720 × 0.98 = 705.6, truncated to 705 px.
            val width = (it.widthPixels * 0.98).toInt()
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            setLayout(width, height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    companion object {
        const val TAG = "SetWallpapersDialog"
    }
}
