/*
 * Shows the dialog that follows a finished survey and records completion in LocalStorage once the
 * view is created. The isFromVip flag chooses the layout. When true, it shows a static image,
 * second-time text and an OK label. When false, it plays an animation with thank-you text and a
 * go-home label. Hilt injects localStorage, which must be ready by onViewCreated.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogSurveyDoneBinding

import dagger.hilt.android.AndroidEntryPoint

import app.util.ViewUtils as ViewExtensions

import javax.inject.Inject

import storage.LocalStorage

@AndroidEntryPoint
class DialogSurveyDone(private val isFromVip: Boolean = false) : Hilt_DialogSurveyDone() {
  private lateinit var binding: DialogSurveyDoneBinding

  @Inject
  lateinit var localStorage: LocalStorage

  override val layoutId: Int = R.layout.dialog_survey_done

  companion object {
    const val TAG = "DialogSurveyDone"
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
    return binding.root
  }

  override fun onStart() {
    super.onStart()
    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  /**
   * The survey is marked done only after the view is set up, and again on each view creation.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupView()
    localStorage.markSurveyDone()
  }

  private fun setupView() {
    with(binding) {
      // Dismissing while allowing state loss lets the tap work even after the host has saved its
      // state.
      btnOK.setOnClickListener { dismissAllowingStateLoss() }
      if (isFromVip) {
        ViewExtensions.gone(animation)
        // The animation is hidden and also stopped, so it does not keep running out of view.
        animation.cancelAnimation()
        imageView.visibility = View.VISIBLE
        title.text = getString(R.string.survey_second_time)
        description.text = getString(R.string.survey_second_time_description)
        btnOK.text = getString(R.string.ok_text)
      } else {
        // The animation is made visible before playing, since the other branch may have hidden it.
        animation.visibility = View.VISIBLE
        animation.playAnimation()
        ViewExtensions.gone(imageView)
        title.text = getString(R.string.survey_thanks_for_support)
        description.text = getString(R.string.survey_thanks_response)
        btnOK.text = getString(R.string.survey_go_to_home)
      }
    }
  }
}
