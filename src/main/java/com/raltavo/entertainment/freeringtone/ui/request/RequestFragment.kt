/*
 * Shows a form for requesting a ringtone, with email, subject and detail fields, and sends it
 * through the view model. Email and subject are checked as the user types and checked again when
 * submit is pressed. The stored email is filled in at start. When the view model's loadingState
 * reports a result, the form is cleared, the screen is left and a toast is shown. onStart runs
 * after init each time the screen becomes visible, and resets labels, the detail field height and
 * the type selection.
 */
package com.raltavo.entertainment.freeringtone.ui.request

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.widget.EditText

import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.RequestRingModel
import com.raltavo.entertainment.freeringtone.databinding.FragmentRequestBinding
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragmentBinding
import analytics.AnalyticsLogger
import app.util.DeviceInfo2
import app.util.setVisibleOrGone
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragmentBinding as BaseFragment

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RequestFragment : BaseFragmentBinding<FragmentRequestBinding, RequestViewModel>() {

  companion object {
    const val TAG = "RequestFragment"
  }

  private var textFields: List<EditText>? = null

  override fun getLayoutId() = R.layout.fragment_request


  /**
   * With resetText false, subject and detail are kept, but the email field is still refilled from
   * the stored value and the subject error is cleared.
   */
  private fun resetForm(resetText: Boolean = true) {
    if (isInitialized().not()) return
    if (resetText) {
      dataBinding.subjectEDT.editText?.setText("")
      dataBinding.detailedInfoEDT.editText?.setText("")
    }
    dataBinding.emailEDT.editText!!.setText(viewModel.getStoredValue())
    dataBinding.subjectEDT.error = null
  }

  private fun submit() {
    val data = RequestRingModel(
      dataBinding.emailEDT.editText?.text.toString(),
      dataBinding.subjectEDT.editText?.text.toString(),
      dataBinding.detailedInfoEDT.editText?.text.toString()
    ).apply {
      // onStart hides the radio group and checks newRing, so the type is "new" unless something
      // else checks the other button.
      this@apply.type = (if (dataBinding.radioGroup.checkedRadioButtonId == R.id.newRing) {
        "new"
      } else {
        "update"
      })
    }
    viewModel.submitRequest(data)
    AnalyticsLogger.logEvent("e2_request_new_ringtone")
  }

  override fun init(view: View) {
    super.init(view)
    durationDelayed = 300L
    textFields = listOf(
      dataBinding.emailEDT.editText!!,
      dataBinding.subjectEDT.editText!!,
      dataBinding.detailedInfoEDT.editText!!
    )
    dataBinding.backButton.setOnClickListener { onBackPressed() }
    // Submits only when email and subject are both non-empty and neither shows an error. Otherwise
    // a required-field message is set only on empty fields that have no error yet, so a format
    // error such as "abc" in the email is not overwritten.
    dataBinding.submitButton.setOnClickListener {
      if (dataBinding.emailEDT.error == null && dataBinding.emailEDT.editText?.text.toString()
          .isNotEmpty() &&
        dataBinding.subjectEDT.editText?.text.toString()
          .isNotEmpty() && dataBinding.subjectEDT.error == null
      ) {
        submit()
      } else {
        if (dataBinding.emailEDT.error == null && dataBinding.emailEDT.editText?.text.toString()
            .isEmpty()
        ) {
          dataBinding.emailEDT.error = getString(R.string.failed_validation_email)
        }

        if (dataBinding.subjectEDT.error == null && dataBinding.subjectEDT.editText?.text.toString()
            .isEmpty()
        ) {
          dataBinding.subjectEDT.error = getString(R.string.failed_validation_subject)
        }
      }
    }

    dataBinding.emailEDT.editText?.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {}

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        dataBinding.emailEDT.error = if (
          s.toString().isNotEmpty() && (s.toString().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(
            s ?: ""
          ).matches())
        ) {
          getString(R.string.failed_validation_email)
        } else {
          null
        }
      }
    })

    dataBinding.subjectEDT.editText?.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {}

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      // Unlike the email watcher, an empty subject is flagged as soon as the text is cleared.
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        dataBinding.subjectEDT.error = if (s.toString().isEmpty()) {
          getString(R.string.failed_validation_subject)
        } else {
          null
        }
      }
    })

    // The stored email is filled in only when one exists, and focus goes to the subject, which is
    // the first field the user normally still has to fill.
    val emailRequest = viewModel.getStoredValue()
    if (emailRequest.isNotEmpty()) {
      dataBinding.emailEDT.editText!!.setText(emailRequest)
    }
    dataBinding.subjectEDT.editText!!.requestFocus()
    // After a completed submit, closes the keyboard, clears the form and leaves the screen before
    // the toast is shown: the thanks when the request was sent, else the error.
    viewModel.loadingState.observe(viewLifecycleOwner) {
      hiddenKeyboard()
      resetForm()
      super.onBackPressed()
      showToast(if (it) R.string.msg_after_request else R.string.something_went_wrong)
    }

    dataBinding.contentView.setOnClickListener {
      hiddenKeyboard()
    }

    // Dims the label of the unselected option to 0.7 and shows the selected one at full opacity.
    dataBinding.radioGroup.setOnCheckedChangeListener { _, _ ->
      if (dataBinding.newRing.isChecked) {
        dataBinding.txtUpdateRingtone.alpha = 0.7f
        dataBinding.txtNewRingtone.alpha = 1f
      } else {
        dataBinding.txtNewRingtone.alpha = 0.7f
        dataBinding.txtUpdateRingtone.alpha = 1f
      }
    }
  }

  override fun onPause() {
    super.onPause()
    hiddenKeyboard()
  }

  override fun onStart() {
    super.onStart()
    dataBinding.subjectLabel.text = getString(R.string.subject)
    dataBinding.subjectEDT.editText!!.hint = getString(R.string.subject)

    dataBinding.detailedInfoLabel.text = getString(R.string.detail_info)
    dataBinding.detailedInfoEDT.editText!!.hint = getString(R.string.detail_info)
    val layoutParams = dataBinding.detailedInfoEDT.layoutParams
    // Fixes the detail field at 60dp, converted to pixels for the current screen density.
    layoutParams.height = DeviceInfo2.dpToPx(60f)
    dataBinding.detailedInfoEDT.layoutParams = layoutParams

    dataBinding.radioGroup.setVisibleOrGone(false)
    // This runs on every start, so the type goes back to newRing whenever the screen returns.
    // Setting the check also triggers the radio group listener, which adjusts the label opacity.
    dataBinding.newRing.isChecked = true
    dataBinding.txtUpdateRingtone.alpha = 0.7f
  }
}
