/*
 * Screen where the user edits a first and last name kept in LocalStorage. init binds the view,
 * fills both fields from storage and then wires the listeners, so the binding must exist before
 * initAction runs. Each change in either field re-runs the validity check, which enables or
 * disables the submit button. Submit saves both fields and leaves the screen. Back and cancel hide
 * the keyboard and leave, while tapping the background only hides the keyboard.
 */
package com.raltavo.entertainment.freeringtone.ui.personalization

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.FragmentEditUserBinding
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import storage.LocalStorage
import h9.InputValidator
import h9.InsetsListener
import javax.inject.Inject

@AndroidEntryPoint
class EditUserFragment : BaseFragment() {

    /**
     * Assigned in init, so reading it earlier throws because it is lateinit.
     */
    private lateinit var dataBinding: FragmentEditUserBinding

    @Inject
    lateinit var localStorage: LocalStorage

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_user
    }

    override fun init(view: View) {
        super.init(view)
        ViewCompat.setOnApplyWindowInsetsListener(view, InsetsListener(view))

        dataBinding = FragmentEditUserBinding.bind(view)
        // The fields are filled before the text watchers are attached, so this pre-fill does not
        // call updateView, and the button keeps its layout state until the first edit.
        dataBinding.edtName.editText?.setText(localStorage.getFirstName())
        dataBinding.edtLastName.editText?.setText(localStorage.getLastName())
        initAction()
    }

    private fun initAction() {
        // On Back Icon
        dataBinding.backButton.setOnClickListener {
            onBackClick(it)
        }
        // Bind events
        dataBinding.edtName.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every character change, so the button state follows the current text at
            // once.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //update button color
                updateView()
            }
        })

        dataBinding.edtLastName.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //update button color
                updateView()
            }
        })

        dataBinding.submitButton.setOnClickListener {
            onSubmitClick(it)
        }
        dataBinding.cancelButton.setOnClickListener {
            onCancelClick(it)
        }
        dataBinding.root.setOnClickListener {
            onRootClick(it)
        }
    }

    private fun onCancelClick(view: View) {
        hiddenKeyboard()
        onBackPressed()
    }

    private fun onRootClick(view: View) {
        hiddenKeyboard()
    }

    /**
     * Does nothing when both names are blank; before the first edit the button may still be
     * enabled, so this check is what stops the save.
     */
    private fun onSubmitClick(view: View) {
        if (isValidate()) {
            // If editText is absent, ?.text is null and toString() yields the string "null", which
            // is then what gets saved.
            localStorage.saveFirstName(dataBinding.edtName.editText?.text.toString())
            localStorage.saveLastName(dataBinding.edtLastName.editText?.text.toString())
            hiddenKeyboard()
            onBackPressed()
        }
    }

    // Valid as soon as at least one of the two names is filled in
    private fun isValidate(): Boolean {
        if (InputValidator.isBlank(dataBinding.edtName.editText?.text.toString())) {
            if (InputValidator.isBlank(dataBinding.edtLastName.editText?.text.toString())) {
                return false
            }
        }
        return true
    }

    /**
     * Sets the drawable and the enabled flag together, so the button looks pressable exactly when
     * it can be pressed.
     */
    private fun updateView() {
        if (isValidate()) {
            dataBinding.submitButton.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.button_oval)
            dataBinding.submitButton.isEnabled = true
        } else {
            dataBinding.submitButton.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.button_disable)
            dataBinding.submitButton.isEnabled = false
        }
    }

    private fun onBackClick(view: View) {
        hiddenKeyboard()
        onBackPressed()
    }
}
