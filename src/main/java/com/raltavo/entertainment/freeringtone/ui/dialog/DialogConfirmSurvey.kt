/*
 * Shows a centered survey confirmation dialog with one OK button. Tapping OK runs onClickDone if
 * it was assigned, then dismisses the dialog. Touches outside do not cancel it, and each resume
 * turns app-open ads off.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogConfirmSurveyBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment

class DialogConfirmSurvey() : BaseDialogFragment() {

  private lateinit var binding: DialogConfirmSurveyBinding
  override var canceledOnTouchOutside: Boolean = false
  /**
   * If not assigned when btnOK is tapped (e.g. after recreation), the tap
   * only dismisses the dialog.
   */
  lateinit var onClickDone: () -> Unit

  override val layoutId: Int = R.layout.dialog_confirm_survey

  companion object {
    const val TAG = "DialogConfirmSurvey"
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = DataBindingUtil.inflate(layoutInflater, layoutId, container, false)
    // Listeners are attached only after binding is inflated, because initListener reads its views.
    initListener()
    return binding.root
  }

  private fun initListener() {
    with(binding) {
      btnOK.setOnClickListener {
        // The isInitialized check avoids the exception that reading an unassigned lateinit would
        // throw.
        if (::onClickDone.isInitialized) onClickDone()
        dismiss()
        onBackPressed()
      }
    }
  }

  override fun init(view: View) {
    super.init(view)
  }

  override fun onStart() {
    super.onStart()
    var window = dialog?.window
    window?.setGravity(Gravity.CENTER)
    // Set in onStart because the dialog window exists by then: full width, height wrapping the
    // content.
    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }
  override fun onBackPressed(): Boolean = false

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so ads stay disabled after returning from the background.
    MainApplication.getInstance().adManager.setOpenAdsEnabled(false)
  }
}
