/*
 * Presents a VIP offer dialog whose visible buttons depend on screenType, and forwards close, VIP
 * and reward clicks to an optional DialogCallback. newInstance stores the settings in fields.
 * onCreateView inflates the binding, and onViewCreated sizes the window and calls setUpUI, which
 * wires default listeners and texts before setUpUIByUserType picks the layout. When the dialog
 * opens as MH402 with scheduleMH403 set, a stored pending flag decides whether it switches to
 * MH403 at once or after a countdown held in changeUIJob. cancelScheduleUI stops that countdown
 * before the default close, VIP and reward callbacks and on cancel.
 */
package com.tp.inappbilling.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import prefs.AppPreferences
import com.tp.inappbilling.R
import com.tp.inappbilling.databinding.DialogPurchaseVipBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PurchaseVipDialog : DialogFragment() {

    /**
     * Each method receives this dialog so the receiver can dismiss it, since the shown code never
     * calls dismiss itself.
     */
    interface DialogCallback {
        fun onDismissed(dialog: DialogFragment)
        fun onVipSelected(dialog: DialogFragment)
        fun onRewardRequested(dialog: DialogFragment)
    }

    enum class ScreenType2 {
        MH402,     // Màn giao diện như cũ
        MH403,     // Màn giao diện mới (2 nút)
        MH404,      // Màn giao diện mới hơn
        MH_TRENDING_REWARDED
    }

    companion object {
        /**
         * Length of the MH402-to-MH403 countdown, in one-second steps.
         */
        const val WAITING_SECONDS = 5

        @JvmStatic
        fun newInstance(isRingtone: Boolean, screenType: ScreenType2, scheduleMH403: Boolean?, dialogCallback: DialogCallback?): PurchaseVipDialog {
            val dialog = PurchaseVipDialog()
            dialog.screenType = screenType
            dialog.dialogCallback = dialogCallback
            // A null here is treated as false, so no switch to MH403 is attempted.
            dialog.scheduleMH403 = scheduleMH403 ?: false
            dialog.isRingtone = isRingtone
            return dialog
        }
    }

    private var dialogCallback: DialogCallback? = null
    private var scheduleMH403 = false

    private lateinit var binding: DialogPurchaseVipBinding
    var screenType: ScreenType2 = ScreenType2.MH402
    private var isRingtone = true
    /**
     * Holds the countdown coroutine so cancelScheduleUI can stop it, and stays null until
     * scheduleMH403 runs.
     */
    private var changeUIJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_OpenApp_AllModeDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_purchase_vip, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, a screen 1080 pixels wide gives a dialog 1026 pixels wide, while the height
        // still follows the content.
        val percentageWidth = 0.95f // 95% of the screen width
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val dialogWidth = (screenWidth * percentageWidth).toInt()

        // Set the width parameter
        dialog?.window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)

        setUpUI()
    }

    private fun setUpUIByUserType() {
        when (screenType) {
            ScreenType2.MH402 -> {
                if (scheduleMH403) {
                    // This is read only when a switch was requested, and the stored flag decides
                    // whether the user still has to wait through the countdown.
                    val mh403IsPending = AppPreferences.getInstance(requireContext()).mh403Pending

                    // A null stored value counts as not pending and takes the immediate switch
                    // below.
                    if (mh403IsPending == true) { // wait 5 seconds, then switch to MH403
                        // The countdown is posted to the view's queue so it starts after this
                        // setup finishes, and meanwhile execution falls through to the MH402
                        // button setup below.
                        view?.post {
                            scheduleMH403()
                        }
                    } else {
                        // screenType is changed before recursing, so the nested call takes the
                        // MH403 branch and the recursion goes only one level deep.
                        scheduleMH403 = false
                        screenType = ScreenType2.MH403
                        setUpUIByUserType()
                        return
                    }
                }

                // MH402 - only VIP button
                binding.btnVip.visibility = View.VISIBLE
                binding.btnReward.visibility = View.GONE
                binding.btnVip3.visibility = View.GONE
            }
            ScreenType2.MH403 -> {
                // MH403 - 2 buttons
                binding.btnVip.visibility = View.VISIBLE
                binding.btnReward.visibility = View.VISIBLE
                binding.btnVip3.visibility = View.GONE

                // These listeners replace the ones from setUpUI, so clicks here do not call
                // cancelScheduleUI.
                binding.btnVip.setOnClickListener {
                    dialogCallback?.onVipSelected(this)
                }
                binding.btnReward.setOnClickListener {
                    dialogCallback?.onRewardRequested(this)
                }
            }
            ScreenType2.MH404 -> {
                // MH404 - reward and VIP3 buttons
                binding.btnVip.visibility = View.GONE
                binding.btnReward.visibility = View.VISIBLE
                binding.btnVip3.visibility = View.VISIBLE
                // button Reward xu li click o day
                binding.btnReward.setOnClickListener {
                    dialogCallback?.onRewardRequested(this)
                }

                binding.btnVip3.setOnClickListener {
                    dialogCallback?.onVipSelected(this)
                }
            }
            ScreenType2.MH_TRENDING_REWARDED -> {
                binding.btnVip.visibility = View.GONE
                // This runs after setUpUI has set the ringtone or wallpaper texts, so it
                // overwrites them, and btnReward and btnVip3 keep whatever visibility the layout
                // gives them.
                binding.titleDialog.text = getString(R.string.trending_rewarded_title)
                binding.labelDialog.text = getString(R.string.trending_rewarded_description)
            }
        }
    }

    private fun cancelScheduleUI() {
        // Cancelling a null or finished job does nothing, and the indicators are hidden either
        // way.
        changeUIJob?.cancel()
        binding.loadingChangeUI.visibility = View.GONE
        binding.tvCounting.visibility = View.GONE
    }

    private fun scheduleMH403() {
        // The flag is cleared first so a later pass through setUpUIByUserType cannot start a
        // second countdown.
        scheduleMH403 = false
        // The coroutine is launched on the view lifecycle scope, so the countdown also stops when
        // the dialog's view is destroyed.
        changeUIJob = viewLifecycleOwner.lifecycleScope.launch {
            binding.loadingChangeUI.visibility = View.VISIBLE
            binding.tvCounting.visibility = View.VISIBLE
            binding.imgClose.visibility = View.GONE

            // The loop shows 5, 4, 3, 2, 1 for one second each, so the switch happens about five
            // seconds after it starts.
            for (i in WAITING_SECONDS downTo 1) {
                binding.tvCounting.text = i.toString()
                delay(1000)
            }

            // The cleared flag is persisted so the next dialog opened with scheduleMH403 switches
            // to MH403 without waiting.
            AppPreferences.getInstance(requireContext()).mh403Pending = false
            binding.loadingChangeUI.visibility = View.GONE
            binding.tvCounting.visibility = View.GONE
            binding.imgClose.visibility = View.VISIBLE

            screenType = ScreenType2.MH403
            setUpUIByUserType()
        }
    }
    private fun setUpUI() {
        // Image close
        if (screenType == ScreenType2.MH402) {
            // The check uses the screen type before any switch, so only dialogs opened as MH402
            // get the faded icon.
            binding.imgClose.alpha = 0.9f
        }
        binding.imgClose.setOnClickListener {
            cancelScheduleUI()
            dialogCallback?.onDismissed(this)
        }

        binding.btnVip.setOnClickListener {
            cancelScheduleUI()
            dialogCallback?.onVipSelected(this)
        }
        binding.btnReward.setOnClickListener {
            cancelScheduleUI()
            dialogCallback?.onRewardRequested(this)
        }

        binding.titleDialog.setText(if (isRingtone) R.string.ringtone_vip_title else R.string.wallpaper_vip_title)
        binding.labelDialog.setText(if (isRingtone) R.string.ringtone_vip_description else R.string.wallpaper_vip_description)

        // Set up UI based on user type
        setUpUIByUserType()
    }

    override fun onCancel(dialog: DialogInterface) {
        cancelScheduleUI()
        // A back press or an outside tap reports the same dismissal as the close icon.
        dialogCallback?.onDismissed(this@PurchaseVipDialog)
    }
}
