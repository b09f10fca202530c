/*
 * A generic two-button confirm dialog whose texts depend on the fragment tag it was shown with.
 * Each tag constant in the companion selects one set of messages and button labels. Both buttons
 * only forward to the ConfirmCallback along with this dialog, so the caller decides whether to
 * dismiss it. setUpUI runs in onViewCreated, after onCreateView has made the binding, and window
 * styling is applied in onStart.
 */
package com.tp.inappbilling.ui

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
import com.tp.inappbilling.databinding.DialogConfirmIapBinding
import util.PermissionHelper

class IAPConfirmDialog : DialogFragment() {
    private lateinit var binding: DialogConfirmIapBinding
    /**
     * Set only through newInstance and not stored in arguments, so it is null after the system
     * recreates the fragment. In that case both buttons do nothing.
     */
    private var callback: ConfirmCallback? = null

    companion object {
        /**
         * These values are meant to be passed as the show() tag, and setUpUI matches the tag
         * against them.
         */
        const val EMAIL_ERROR = "email_error"
        /**
         * This argument key is read only in the EMAIL_ERROR case. If the argument is absent, null
         * is passed to String.format.
         */
        const val ARG_EMAIL = "email"
        const val LOGIN_ERROR = "login_error"
        const val GET_VIP_FAILED = "get_vip_error"
        const val DIALOG_VIP_EXPIRED = "vip_expired"
        const val DIALOG_CONFIRM_LOGOUT = "log_out"
        const val DIALOG_INVITE_LOGIN = "invite_login"

        @JvmStatic
        fun newInstance(callback: ConfirmCallback?): IAPConfirmDialog {
            return IAPConfirmDialog().apply {
                this.callback = callback
            }
        }
    }

    interface ConfirmCallback {
        fun onPositive(dialog: DialogFragment)
        fun onNegative(dialog: DialogFragment)
    }

    private fun setUpUI() {
        // Clicks are not dismissed here. Each callback receives this dialog so it can close it
        // itself.
        binding.btnYes.setOnClickListener { callback?.onPositive(this) }
        binding.btnNo.setOnClickListener { callback?.onNegative(this) }
        // A null or unknown tag matches no branch and leaves every text as the layout defines it.
        when (tag) {
            EMAIL_ERROR -> {
                val mail = arguments?.getString(ARG_EMAIL)
                binding.description1.text =
                    String.format(getString(R.string.ban_se_bi_dang_xuat_khoi_ban_ghi_voi_dia_chi_ngrg), mail)
                binding.btnYes.setText(R.string.dang_nhap)
                binding.btnNo.setText(R.string.ok)
            }
            GET_VIP_FAILED -> {
                binding.description1.setText(R.string.dang_nhap_that_bai_vui_long_thu_lai)
                binding.btnYes.setText(R.string.thu_lai)
                // Hiding btnNo leaves retry as the only action, so onNegative cannot be reached.
                PermissionHelper.hide(binding.btnNo)
            }
            DIALOG_VIP_EXPIRED -> {
                binding.description1.setText(R.string.he_thong_chua_ghi_nhan_giao_dich_cua_ban)
                // This is the only case that hides description2. btnNo keeps its layout label
                // here.
                PermissionHelper.hide(binding.description2)
                binding.btnYes.setText(R.string.lien_he_ho_tro)
            }
            DIALOG_CONFIRM_LOGOUT -> {
                binding.description1.setText(R.string.dang_xuat_khoi_tai_khoan_google)
                binding.btnYes.setText(R.string.dang_xuat)
                // Unlike GET_VIP_FAILED, which hides btnNo, this branch makes sure it is shown
                // before relabelling it.
                if (binding.btnNo.visibility != View.VISIBLE) binding.btnNo.visibility =
                    View.VISIBLE
                binding.btnNo.setText(R.string.ok)
            }
            DIALOG_INVITE_LOGIN -> {
                binding.description1.setText(R.string.vui_long_dang_nhap_de_su_dung_chuc_nang_nay)
                binding.btnYes.setText(R.string.dang_nhap)
                binding.btnNo.setText(R.string.de_sau)
            }
            LOGIN_ERROR -> {
                // Only this case changes title1. The other cases keep the layout's title.
                binding.title1.setText(R.string.loi_dang_nhap)
                binding.description1.setText(R.string.bi_loi_trong_qua_trinh_dang_nhap)
                binding.btnYes.setText(R.string.huong_dan)
                binding.btnNo.setText(R.string.ok)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_confirm_iap, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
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
