/*
 * Shows a dialog where the user flags a ringtone with up to five checkbox reasons and optional
 * free text, then logs the report to analytics and sends a Feedback record through the hosting
 * DetailActivity's view model. The view is inflated with data binding in onCreateView, and
 * listeners are wired in onViewCreated, so binding exists before setupView reads it. On submit,
 * getFeedback gathers the checked reason labels, the typed text, a device summary from
 * getDeviceInfo and stored user identifiers. Whenever the view is torn down, the optional callback
 * fires.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import analytics.AnalyticsReporter
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import com.google.android.material.checkbox.MaterialCheckBox
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.Feedback
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.databinding.DialogReportRingBinding
import com.raltavo.entertainment.freeringtone.remote.model.WallpaperURLBuilder
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import com.raltavo.entertainment.freeringtone.ui.details.ringtone.DetailActivity
import config.AdConfig
import utils.ScreenUtils
import java.text.DecimalFormat
import app.prefs.RingtoneUrls

class ReportRingDialog(private var ringtone: RingtoneModel) : BaseDialogFragment() {
    private lateinit var binding: DialogReportRingBinding
    override var layoutId: Int = R.layout.dialog_report_ring
    override var canceledOnTouchOutside: Boolean = false
    override var dim: Float = 0.7f
    /**
     * Invoked from onDestroyView, so it runs after submit, cancel or any other dismissal alike.
     */
    var callback: (() -> Unit)? = null
    /**
     * Sent as the star value in getFeedback; nothing in this class changes it from 0, so a caller
     * has to set it before submit.
     */
    var rating = 0

    private lateinit var editText: EditText

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    private fun setupView() {
        editText = binding.editText

        binding.btnSubmit.setOnClickListener {
            // A checked reason always proceeds. With no reason checked, an empty text box closes
            // the dialog without reporting, while non-empty text matches no branch, falls through
            // and is reported.
            when {
                binding.checkBox1.isChecked || binding.checkBox2.isChecked || binding.checkBox3.isChecked || binding.checkBox4.isChecked || binding.checkBox5.isChecked -> {
                    // at least one reason is selected, go on with the report
                }

                binding.editText.text.isNullOrEmpty() -> {
                    dismissAllowingStateLoss()
                    return@setOnClickListener
                }
            }

            // A blank text box is passed as an empty string, so analytics never gets a null
            // comment.
            AnalyticsReporter.session.reportRingError(ringtone.id, binding.checkBox1.isChecked, binding.checkBox2.isChecked, binding.checkBox3.isChecked, binding.checkBox4.isChecked, binding.checkBox5.isChecked, if(binding.editText.text?.isNotEmpty() == true) binding.editText.text.toString() else "")

            // Shown on the activity's fragment manager rather than this fragment's, so it can
            // outlive this dialog's dismissal; the cast below needs the host to be DetailActivity.
            val thankYouForFeedbackDialog = ThankYouForFeedbackDialog(true)
            thankYouForFeedbackDialog.show(
                requireActivity().supportFragmentManager,
                "ThankYouForReportingThisContent"
            )
            (requireActivity() as DetailActivity).viewModel.sendFeedback(getFeedback(), RingtoneUrls.getInstance().newFeedbackUrl().buildUrl())

            dismissAllowingStateLoss()
        }

        binding.btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun getFeedback(): Feedback {
        return Feedback()
            .setAppId(AdConfig.appId)
            .setCountry(WallpaperURLBuilder.country)
            .setMobileId(AdConfig.mobileId)
            .setContent(getFeedbackContent())
            .setDeviceInfo(getDeviceInfo())
            .setContentName(ringtone.name)
            .setType("ReportContent")
            .setEmail(App.getInstance().localStorage.getEmail())
            .setFCMToken(App.getInstance().localStorage.getFcmToken())
            .setStar(rating)
    }

    /**
     * Checked labels are joined each with a leading comma, e.g. boxes 1 and 3 give "RingId: 42 ,
     * 1_..., 3_...", followed by a line with the other-reason title and the typed text when any.
     */
    private fun getFeedbackContent(): String {
        val listValue = getListKeyString()?.filter {
            it.key.isChecked
        }?.entries?.let {
            var content = ""
            for (entry in it) {
                content += ", ${entry.value}"
            }
            content
        }
        return "RingId: ${ringtone.id} $listValue${if (editText.text.isNullOrEmpty()) "" else "\n${getString(
            R.string.other_reason
        )}:${editText.text}"}"
    }

    /**
     * Maps each checkbox to the label written into the content; this is built only while the
     * fragment still has a view.
     */
    private fun getListKeyString(): Map<MaterialCheckBox, String>? {
        return view?.let {
            mapOf(
                binding.checkBox1 to ("1_Chat_luong_nhac_chuong_thap"),
                binding.checkBox2 to ("2_Noi_dung_nhac_chuong_khong_dung"),
                binding.checkBox3 to ("3_Noi_dung_vi_pham_ban_quyen"),
                binding.checkBox4 to ("4_Noi_dung_khong_phu_hop_tuc_tiu"),
                binding.checkBox5 to ("5_Khong_the_tai_nhac_chuong")
            )
        }
    }

    /**
     * Memory figures come from ActivityManager.MemoryInfo, and CPU joins the supported ABIs with
     * semicolons, e.g. "arm64-v8a;armeabi-v7a".
     */
    private fun getDeviceInfo(): String {
        val activityManager =
            requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        val totalMemSize: Long = memoryInfo.totalMem
        val avaiMemSize: Long = memoryInfo.availMem

        return "\nVERSION.RELEASE : ${Build.VERSION.RELEASE}" +
                "\nVERSION.SDK.NUMBER : ${Build.VERSION.SDK_INT}" +
                "\nCPU : ${Build.SUPPORTED_ABIS.reduce { acc, abi -> "$acc;$abi" }}" +
                "\nHardware : ${Build.HARDWARE}" +
                "\nModel : ${Build.MODEL}" +
                "\nScreen size : ${ScreenUtils.getDisplayMetrics().widthPixels}x${ScreenUtils.getDisplayMetrics().heightPixels}" +
                "\nScreen density : ${ScreenUtils.getDisplayMetrics().density}" +
                "\nTotal memory : ${getMemorySizeHumanized(totalMemSize)}" +
                "\nFree memory : ${getMemorySizeHumanized(avaiMemSize)}" +
                "\nTotal internal storage : ${getTotalInternalMemorySize()}" +
                "\nFree internal storage : ${getAvailableInternalMemorySize()}"
    }

    /**
     * Total size is the block count times the block size for the data directory; the available
     * variant below counts only the blocks available to apps.
     */
    private fun getTotalInternalMemorySize(): String {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        return getMemorySizeHumanized(totalBlocks * blockSize)
    }

    private fun getAvailableInternalMemorySize(): String {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        return getMemorySizeHumanized(availableBlocks * blockSize)
    }

    /**
     * The first unit whose value is strictly above 1 wins, with up to two decimals: 3221225472
     * bytes gives gb 3.0, so "3 GB", but exactly 1073741824 gives gb 1.0, not above 1, so "1024
     * MB".
     */
    private fun getMemorySizeHumanized(memorySize: Long): String {
        val df = DecimalFormat("#.##")
        val mb = memorySize / (1024.0 * 1024)
        val gb = memorySize / (1024.0 * 1024 * 1024)
        val tb = memorySize / (1024.0 * 1024 * 1024 * 1024)
        return when {
            tb > 1 -> {
                df.format(tb) + " TB"
            }
            gb > 1 -> {
                df.format(gb) + " GB"
            }
            mb > 1 -> {
                df.format(mb) + " MB"
            }
            memorySize / 1024.0 > 1 -> {
                df.format(memorySize / 1024.0) + " KB"
            }
            else -> {
                df.format(memorySize) + " Bytes"
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        callback?.invoke()
    }

    /**
     * The width is set here, after the dialog window exists, to 98% of the screen width, with the
     * height wrapping the content.
     */
    override fun onStart() {
        super.onStart()
        setLayout((ScreenUtils.getDisplayMetrics().widthPixels * 0.98).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        const val TAG = "ReportRingDialog"
    }
}
