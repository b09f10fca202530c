/*
 * Shows a dialog that cannot be cancelled by touching outside, sized to 90% of the screen width,
 * with a two-color gradient painted over one title text. While the view exists, the app session's
 * isDialogShowing flag is true: onViewCreated sets it and onDestroyView clears it. The yes button
 * runs the optional callback, and the close button asks MainActivity to show its sale-off notice
 * when that is the host. Both buttons dismiss with state loss allowed.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.LayoutNoAdsBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity

import utils.ScreenUtils
import fa.onClick

class NoAdsDialog : BaseDialogFragment() {
    private lateinit var binding: LayoutNoAdsBinding
    override val layoutId: Int = R.layout.layout_no_ads
    override var isAnimation: Boolean = true
    override var canceledOnTouchOutside: Boolean = false
    var callback: (() -> Unit)? = null

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutNoAdsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Multiplying before dividing keeps integer precision, so a 1080 px wide screen gives 1080
        // * 90 / 100 = 972 px.
        setLayout(ScreenUtils.getDisplayMetrics().widthPixels * 90 / 100, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must stay paired with the reset in onDestroyView, or the session keeps reporting a
        // dialog after this one is gone.
        App.getInstance().appSession.isDialogShowing = true
        binding.textView4.setTextGradient()
        onClick(binding.btnYes){
            callback?.invoke()
            // dismissAllowingStateLoss still closes the dialog if the host has already saved its
            // state.
            dismissAllowingStateLoss()
        }
        onClick(binding.btnClose) {
            // When the host is not MainActivity, or is already null, the tap only dismisses.
            if(activity is MainActivity) {
                ((activity ?: return@onClick) as MainActivity).showSaleOffInAppNotify()
            }

            dismissAllowingStateLoss()
        }
    }

    private fun TextView.setTextGradient() {
        val colors = intArrayOf(Color.parseColor("#1792E1"), Color.parseColor("#AB20ED"))
        // Empty text leaves the paint without a shader.
        if(text.isNullOrEmpty()) return
        // The gradient spans the width of the text measured now, so text set later keeps this
        // span. For a 500 px text, the gradient runs from (0,0) to (500,300). The end point's y
        // goes negative when the text is under 200 px.
        val measure = paint.measureText(text.toString())
        val textShader: Shader = LinearGradient(
            0f,
            0f,
            measure,
            measure - 200,
            colors,
            null,
            Shader.TileMode.CLAMP
        )
        paint.shader = textShader
    }

    override fun onDestroyView() {
        super.onDestroyView()
        App.getInstance().appSession.isDialogShowing = false
    }

    companion object {
        const val TAG = "SaleOffDialog"
    }
}
