/*
 * A confirm dialog whose yes button runs the caller's callback and then dismisses. Any other way
 * out logs a cancel analytics event when the view is destroyed. The second description line is
 * filled in asynchronously with the VIP expiry date, if AppSession returns VIP info. Window
 * styling is set in onStart, once the dialog window exists.
 */
package com.tp.inappbilling.ui

import analytics.AnalyticsHelper
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.tp.inappbilling.R
import com.tp.inappbilling.databinding.DialogConfirmCancelIapBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import model.ANALYTIC
import session.AppSession
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IAPConfirmCancelDialog : DialogFragment() {
    private lateinit var binding: DialogConfirmCancelIapBinding
    var callback: (() -> Unit)? = null
    /**
     * Only the yes button sets this to true. onDestroyView reads it to decide whether the close
     * counts as a cancel.
     */
    private var isClickConfirm = false

    companion object {
        const val DIALOG_CONFIRM_CANCEL = "dialog_confirm_cancel"

        @JvmStatic
        fun newInstance(callback: () -> Unit) = IAPConfirmCancelDialog().apply {
            this.callback = callback
        }
    }

    private fun setUpUI() {
        binding.description1.text = getString(R.string.chuyen_dung_thu_se_bi_gian_doan)

        // The coroutine runs on the main dispatcher, so the binding is updated on the UI thread.
        // If no VIP info comes back, description2 keeps its layout text.
        MainScope().launch {
            AppSession.get().getVipInfo()?.let {
                try {
                    val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    // Date reads expiryTime as epoch milliseconds, and the shown day depends on
                    // the device's default time zone and locale. A formatting failure is only
                    // printed and leaves the text as it was.
                    val currentDate = sdf.format(Date(it.expiryTime))
                    binding.description2.text =
                        String.format(getString(R.string.han_su_dung_cua_ban_se_ket_thuc_vao_ngay_barg), currentDate)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        binding.btnNo.setOnClickListener {
            isClickConfirm = false
            dismiss()
        }

        binding.btnYes.setOnClickListener {
            isClickConfirm = true
            // With no callback set, the flag is still set to true but the dialog stays open.
            callback?.let {
                it.invoke()
                dismiss()
            }
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_confirm_cancel_iap, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This covers the no button, back, a touch outside, or any dismissal that did not go
        // through yes. The helper instance is created on demand before the event is logged.
        if (!isClickConfirm) {
            if (AnalyticsHelper.instance == null) {
                AnalyticsHelper.instance = AnalyticsHelper()
            }
            if (AnalyticsHelper.instance != null) {
                AnalyticsHelper.logEvent(requireContext(), ANALYTIC.CANCEL.value)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The transparent decor lets the custom drawable's shape show, and WRAP_CONTENT sizes the
        // window to the layout instead of the default dialog width.
        dialog?.window?.decorView?.setBackgroundResource(android.R.color.transparent)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.background_dialog_trs)
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpUI()
    }


}
