/*
 * Collects an email address and feedback text, checking each field as the user types. Submit saves
 * the email only when both fields are filled in and the email field shows no error. On any close,
 * onDestroy posts a FeedbackState event through the default EventBus. The event carries code 3,
 * whether the submit succeeded, the feedback text, the isFromSetting flag and the email text.
 * Subscribers therefore hear about a close-button dismissal too, with isOK set to false.
 * showDialog sets isFromSetting before showing the dialog.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogFeedbackBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import app.state.FeedbackState as RatingEvent
import org.greenrobot.eventbus.EventBus as EventDispatcher
import utils.ScreenUtils
import android.text.TextUtils as InputValidator

class FeedbackDialog : BaseDialogFragment() {
    override var canceledOnTouchOutside: Boolean = false
    override var dim: Float = 0.7f
    override var layoutId: Int = R.layout.dialog_feedback
    /**
     * Assigned from editTextContent in setupView. It must be set before getFeedbackContent is read
     * in onDestroy.
     */
    private lateinit var editText: EditText
    /**
     * Set to true only by a successful submit. It is sent as the event's success flag in
     * onDestroy.
     */
    var isOK: Boolean = false

    var isFromSetting = false

    private lateinit var binding: DialogFeedbackBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun setupView() {
        editText = binding.editTextContent

        binding.btnSubmit.setOnClickListener {
            // Submit goes through only when the email field has no live error and both fields are
            // non-empty. The checks below still run after this block.
            if (binding.emailEDT.error == null &&
                !InputValidator.isEmpty(binding.emailEDT.editText?.text.toString()) &&
                !InputValidator.isEmpty(binding.typeHereEDT.editText?.text.toString())
            ) {
                App.getInstance().localStorage.saveEmail(binding.emailEDT.editText?.text.toString())
                isOK = true
                dismissAllowingStateLoss()
            }

            // This empty check reads editText (editTextContent), while the submit condition reads
            // typeHereEDT's own edit text.
            if (InputValidator.isEmpty(editText.text.toString())) {
                binding.typeHereEDT.error = getString(R.string.feedback_empty)
            }
            // An empty email has no error while typing, so it only gets one on submit.
            if (InputValidator.isEmpty(binding.emailEDT.editText?.text.toString())) {
                binding.emailEDT.error = getString(R.string.email_invalid)
            }
        }

        binding.emailEDT.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows an error only for non-empty text that does not match
                // Patterns.EMAIL_ADDRESS. For example, "abc" gets the error, while clearing the
                // field to "" removes it.
                binding.emailEDT.error =
                    if (!InputValidator.isEmpty(s.toString()) && (InputValidator.isEmpty(s.toString()) || !Patterns.EMAIL_ADDRESS.matcher(s).matches())) {
                        getString(R.string.email_invalid)
                    } else {
                        null
                    }
            }

            override fun afterTextChanged(s: Editable?) {
                // Do nothing
            }
        })

        binding.typeHereEDT.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any empty feedback text brings the error back at once, and any character clears
                // it.
                binding.typeHereEDT.error =
                    if (InputValidator.isEmpty(s.toString())) {
                        getString(R.string.feedback_empty)
                    } else {
                        null
                    }
            }

            override fun afterTextChanged(s: Editable?) {
                // Do nothing
            }
        })

        binding.btnClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        setLayout(
            (ScreenUtils.getDisplayMetrics().widthPixels * 0.98).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Reads editText, so it throws if called before setupView has assigned that field.
     */
    private fun getFeedbackContent(): String = editText.text.toString()

    override fun onDestroy() {
        super.onDestroy()
        // Posted on every destroy, whether the dialog closed through submit, close or the system.
        EventDispatcher.getDefault().post(
            RatingEvent(3, isOK, getFeedbackContent(), isFromSetting, binding.emailEDT.editText?.text.toString())
        )
    }

    companion object {
        /** Shows the feedback dialog; [isFromSetting] marks a dialog opened from the settings screen. */
        fun showDialog(manager: FragmentManager, isFromSetting: Boolean) {
            // The flag is set on the new instance before show, so it is already present when
            // onDestroy builds the event.
            FeedbackDialog().apply { this.isFromSetting = isFromSetting }
                .show(manager, FeedbackDialog::class.java.name)
        }
    }
}
