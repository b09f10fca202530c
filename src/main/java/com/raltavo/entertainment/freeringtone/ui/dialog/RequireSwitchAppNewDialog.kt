/*
 * Shows a modal prompt whose single button only runs callbackYes, so the caller decides what
 * switching means and whether to dismiss. Touch outside is turned off in onStart, the width is set
 * to 90% of the screen, and onBackPressed always answers false.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogRequireSwitchAppNewBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import utils.ScreenUtils

class RequireSwitchAppNewDialog : BaseDialogFragment() {

    private lateinit var binding: DialogRequireSwitchAppNewBinding
    override val layoutId = R.layout.dialog_require_switch_app_new
    var callbackYes: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    private fun setupView() {
        // With no callbackYes set, a tap does nothing.
        binding.btnSwitchApp.setOnClickListener { callbackYes?.invoke() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    override fun onStart() {
        super.onStart()
        canceledOnTouchOutside = false
        setLayout((ScreenUtils.getDisplayMetrics().widthPixels * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    override fun onBackPressed(): Boolean {
        return false
    }
}
