/*
 * Shows a feedback dialog in one of two layouts, picked by isVipSurvey: a plain title, description
 * and submit button, or a second title and description with an animation and a VIP send button.
 * onCreateView inflates the data binding, and onViewCreated then calls setupView, which sets
 * visibility and wires every listener. Either send button passes the mode flag and the typed text
 * to onClickDone, then dismisses. Blank input leaves the dialog open and shows an error on the
 * input layout.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogFeedbackSurveyBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import extensions.StringUtils
import extensions.setVisible
import utils.ScreenUtils

/**
 * Dialog for show feedback
 */
class FeedbackSurveyDialog : BaseDialogFragment() {

    override var layoutId: Int = R.layout.dialog_feedback_survey
    override var dim = 0.7f
    override var canceledOnTouchOutside: Boolean = false

    /**
     * Called with the current isVipSurvey value and the text of editText; when null, a non-blank
     * send only dismisses the dialog.
     */
    @JvmField
    var onClickDone: ((isVipSurvey: Boolean, message: String) -> Unit)? = null
    var isOK = false
    private lateinit var binding: DialogFeedbackSurveyBinding
    private lateinit var editText: EditText
    /**
     * Only setupView reads this for layout, so set it before the view is created; a later change
     * alters the flag sent to onClickDone but not what is shown.
     */
    var isVipSurvey = false

    private fun getFeedbackContent(): String {
        return editText.text.toString()
    }

    private fun setupView() {
        binding.title.setVisible(!isVipSurvey)
        binding.description.setVisible(!isVipSurvey)
        binding.btnSubmit.setVisible(!isVipSurvey)
        binding.title2.setVisible(isVipSurvey)
        binding.description2.setVisible(isVipSurvey)
        binding.animation.setVisible(isVipSurvey)
        binding.btnVipSend.setVisible(isVipSurvey)

        // The animation is visible only in VIP mode, so it runs only there and is cancelled
        // otherwise.
        if (isVipSurvey) {
            binding.animation.playAnimation()
        } else {
            binding.animation.cancelAnimation()
        }

        // Must be assigned before any listener fires, since getFeedbackContent reads it.
        editText = binding.editTextContent
        binding.btnSubmit.setOnClickListener {
            // The callback runs before the dismiss, so it sees the dialog still attached.
            if (!StringUtils.isBlank(binding.typeHereEDT.editText?.text.toString())) {
                onClickDone?.invoke(isVipSurvey, getFeedbackContent())
                this.dismissAllowingStateLoss()
            }

            if (StringUtils.isBlank(editText.text.toString())) {
                binding.typeHereEDT.error = getString(R.string.please_input_feedback)
            }
        }

        binding.btnVipSend.setOnClickListener {
            if (!StringUtils.isBlank(binding.typeHereEDT.editText?.text.toString())) {
                onClickDone?.invoke(isVipSurvey, getFeedbackContent())
                this.dismissAllowingStateLoss()
            }

            if (StringUtils.isBlank(editText.text.toString())) {
                binding.typeHereEDT.error = getString(R.string.please_input_feedback)
            }
        }

        // Updates the error on every keystroke: blank input shows the hint, and any non-blank text
        // clears it.
        binding.typeHereEDT.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.typeHereEDT.error =
                    if (StringUtils.isBlank(s.toString())) getString(R.string.please_input_feedback) else null
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        binding.btnClose.setOnClickListener {
            this.dismissAllowingStateLoss()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Sets the width to 98% of the screen, truncated; for example 1080 px gives 1058.4, so
        // 1058.
        setLayout((ScreenUtils.getDisplayMetrics().widthPixels * 0.98).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * binding is inflated in onCreateView, so it is ready when setupView runs here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    companion object

}
