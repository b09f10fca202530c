/*
 * Displays a thank-you message whose text depends on the constructor flag: `isFromReport` true
 * shows one string resource, false shows another. Both the OK and close buttons only dismiss, and
 * no result is returned. The window is sized in `onStart` to 90% of the screen width with content
 * height, so the size is applied each time the dialog becomes visible.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogThankYouForFeedbackBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import utils.ScreenUtils

class ThankYouForFeedbackDialog(private var isFromReport: Boolean = false) : BaseDialogFragment() {

    private lateinit var binding: DialogThankYouForFeedbackBinding

    override val layoutId: Int = R.layout.dialog_thank_you_for_feedback

    private fun setupView() {
        binding.btnOK.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.btnClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The flag is read only here, once, when the view is set up.
        if(isFromReport){
            binding.tvContent.text = getString(R.string.nope_not_stuck)
        }else{
            binding.tvContent.text = getString(R.string.protect_computer_more)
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

    override fun onStart() {
        super.onStart()
        ScreenUtils.getDisplayMetrics().let {
            // For example, a 1080 px wide display gives a 972 px window.
            val width = (it.widthPixels * 0.9).toInt()
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            setLayout(width, height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }


}
