/*
 * Shows a fixed notice with one Done button that runs an optional caller action and then closes.
 * It is centred at 90% of the display width, ignores outside touches and returns false for back
 * handling. While resumed it disables open ads on the application's ad manager, and this class
 * does not enable them again. The listener is attached in onCreateView right after inflation.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogConfirmDeleteDataBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import utils.ScreenUtils

class DialogConfirmDeleteData : BaseDialogFragment() {

    override var canceledOnTouchOutside: Boolean = false
    override val layoutId = R.layout.dialog_confirm_delete_data

    /**
     * This should be set before Done is tapped; if it is not, Done only dismisses.
     * Reading it while unset throws UninitializedPropertyAccessException.
     */
    lateinit var onClickDone: () -> Unit
    private lateinit var binding: DialogConfirmDeleteDataBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<DialogConfirmDeleteDataBinding>(
            layoutInflater, layoutId, container, false
        )
        // Must follow the binding assignment, since the lateinit binding is read inside
        // initListener.
        initListener()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Repeats on every resume, so ads stay off while this dialog is in front.
        MainApplication.getInstance().adManager.setOpenAdsEnabled(false)
    }

    private fun initListener() {
        binding.btnDone.setOnClickListener {
            onDoneClicked(it)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.CENTER)
        // 90% of screen width, e.g. 1080 px gives 972 px; height wraps content.
        setLayout(
            (ScreenUtils.getDisplayMetrics().widthPixels * 0.9).toInt(), WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    private fun onDoneClicked(it: View) {
        if (::onClickDone.isInitialized) onClickDone()
        // Runs after the caller's action, so that action still sees the dialog attached.
        dismiss()
        onBackPressed()
    }

    companion object {
        const val TAG = "DialogConfirmDeleteData"
    }
}
