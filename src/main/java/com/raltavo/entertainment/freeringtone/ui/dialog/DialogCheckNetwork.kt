/*
 * Shows a screen-wide dialog offering to open Wi‑Fi settings or to run a caller-supplied download
 * action. Touches outside and back handling are both turned off through the base class overrides,
 * so only the two buttons act. While it is resumed it switches off open ads on the application's
 * ad manager; nothing here turns them back on.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogCheckInternetBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment

class DialogCheckNetwork : BaseDialogFragment() {

    override var canceledOnTouchOutside: Boolean = false
    override val layoutId = R.layout.dialog_check_internet

    /**
     * Run by the download button just before the dialog is dismissed; null means the button only
     * dismisses.
     */
    var callback: (() -> Unit)? = null
    private lateinit var binding: DialogCheckInternetBinding

    /**
     * When true, the dialog stays open after the Wi‑Fi settings screen is opened, so the user
     * returns to it.
     */
    var isOpenHome = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<DialogCheckInternetBinding>(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the Wi‑Fi settings screen.
        MainApplication.getInstance().adManager.setOpenAdsEnabled(false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.CENTER)
        // MATCH_PARENT width makes the dialog span the window, unlike the fraction-of-screen
        // widths used elsewhere.
        setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun setupView() {
        binding.btnYes.setOnClickListener { onConfirmClicked(it) }
        binding.btnGotoDownload.setOnClickListener { onDownloadClicked(it) }
    }

    private fun onConfirmClicked(it: View) {
        openWifiSettings()
        // Settings are started before dismissal, so they still open even if the dialog then
        // closes.
        if (!isOpenHome)
            dismiss()
    }

    private fun onDownloadClicked(it: View) {
        callback?.invoke()
        dismiss()
    }

    private fun openWifiSettings() {
        try {
            // startActivity throws ActivityNotFoundException when no app handles the action; it is
            // printed and the dialog goes on as normal.
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    companion object {
        const val TAG = "DialogCheckNetwork"
    }
}
