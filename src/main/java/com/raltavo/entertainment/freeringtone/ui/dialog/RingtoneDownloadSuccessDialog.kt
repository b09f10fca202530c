/*
 * Shows the dialog that follows a ringtone download and lets the user choose where to apply it:
 * ringtone, contact, notification or alarm. Each choice goes to the host through `callback`, and
 * then the dialog closes. The dialog marks itself visible on the shared
 * `PlayingModelHolder.isDialogHidden` flag and posts a show event on the default EventBus when its
 * view is set up. `onDestroy` reverses both, so listeners always get a matching show and hide
 * pair. `binding` is assigned in `onCreateView`, which runs before `onViewCreated` calls
 * `setupView`.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogDownSuccesssfulRingtoneBinding
import org.greenrobot.eventbus.EventBus as EventDispatcher
import y8.PlayingModelHolder
import com.raltavo.entertainment.freeringtone.model.RingSetType.RingType as RingtoneType
import storage.LocalStorage
import common.GoToHome as ActionEvent
import utils.ScreenUtils

class RingtoneDownloadSuccessDialog : Hilt_RingtoneDownloadSuccessDialog() {

    /**
     * Receives the destination the user tapped. When it is null, the four option buttons only
     * dismiss the dialog.
     */
    @JvmField
    var callback: ((ringtoneSetting: RingtoneType) -> Unit)? = null

    /**
     * Invoked only by the close button, before the dialog dismisses.
     */
    @JvmField
    var callbackDialogPermission: (() -> Unit)? = null
    lateinit var localStorage: LocalStorage

    private lateinit var binding: DialogDownSuccesssfulRingtoneBinding

    override val layoutId: Int = R.layout.dialog_down_successsful_ringtone

    private fun setupView() {
        // Cleared here and set back to true in `onDestroy`. Code reading the flag sees false for
        // as long as this dialog is alive.
        PlayingModelHolder.isDialogHidden = false
        EventDispatcher.getDefault().post(ActionEvent("SHOW_DIALOG_TYPE_SET_RING"))

        binding.apply {
            btnClose.setOnClickListener {
                callbackDialogPermission?.invoke()
                dismissAllowingStateLoss()
            }
            val text = tvCongratulation
            // This solid colour stays in effect when the text is empty. Otherwise the shader set
            // below paints the glyphs instead.
            text.setTextColor(Color.parseColor("#1792E1"))
            val colors = intArrayOf(
                Color.parseColor("#1792E1"),
                Color.parseColor("#1792E1"),
                Color.parseColor("#ab20ed")
            )
            // The gradient spans the measured width of the text, so it is only applied when there is text
            if (!text.text.isNullOrEmpty()) {
                val textWidth: Float = text.paint.measureText(text.text.toString())
                // The three colours are spaced at 0, 0.5 and 1 because the positions array is
                // null. The first half is plain blue and then blends to purple. The end point is
                // (textWidth, textWidth - 200), so a 500 px text runs from (0,0) to (500,300).
                // CLAMP repeats the edge colours beyond those points.
                val textShader: Shader = LinearGradient(
                    0f,
                    0f,
                    textWidth,
                    textWidth - 200,
                    colors,
                    null,
                    Shader.TileMode.CLAMP)
                text.paint.shader = textShader
            }
            setRingtoneTv.setOnClickListener {
                callback?.invoke(RingtoneType.RINGTONE)
                dismissAllowingStateLoss()
            }
            setContactTv.setOnClickListener {
                callback?.invoke(RingtoneType.CONTACT)
                dismissAllowingStateLoss()
            }
            binding.setNotificationTv.setOnClickListener {
                callback?.invoke(RingtoneType.NOTIFICATION)
                dismissAllowingStateLoss()
            }
            binding.setAlarmTv.setOnClickListener {
                callback?.invoke(RingtoneType.ALARM)
                dismissAllowingStateLoss()
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        PlayingModelHolder.isDialogHidden = true
        EventDispatcher.getDefault().post(ActionEvent("HIDE_DIALOG_TYPE_SET_RING"))
    }

    override fun onResume() {
        super.onResume()
        ScreenUtils.getDisplayMetrics().let {
            // Example: a 1080 px wide display gives 1058.4, which truncates to a 1058 px window.
            // The height follows the content.
            val width = (it.widthPixels * 0.98).toInt()
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            setLayout(width, height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    companion object
}
