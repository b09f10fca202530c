/*
 * Asks the user, in a dialog near the top of the screen, whether to agree after skipping a
 * rewarded ad. The answer is passed to callback as true for yes and false for disagree. The
 * binding is inflated in onCreateView and then filled in by setupView from onViewCreated. The
 * title and subtitle are built by putting one string resource into another's format string.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.HomeScreenType
import com.raltavo.entertainment.freeringtone.databinding.DialogExplainSkipRewardedBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import utils.ScreenUtils

class ExplainWhenSkipRewardedDialog : BaseDialogFragment() {

    override var canceledOnTouchOutside: Boolean = true
    override val layoutId: Int = R.layout.dialog_explain_skip_rewarded

    /**
     * Receives true from btnYes and false from btnDisagree, each time just before the dialog
     * dismisses.
     */
    var callback: ((Boolean) -> Unit)? = null

    /**
     * Set in onCreateView. setupView depends on it, so the view must be created before setupView
     * runs.
     */
    private lateinit var binding: DialogExplainSkipRewardedBinding
    @JvmField
    var screenState = HomeScreenType.WALLPAPER
    override fun onBackPressed(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Pins the dialog to the top edge and centres it horizontally, unlike the centred dialogs
        // in this package.
        dialog?.window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        // Makes the dialog 98% of the screen width, with its height fitting the content.
        setLayout((ScreenUtils.getDisplayMetrics().widthPixels * 0.98).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun setupView() {
        binding.btnYes.setOnClickListener {
            callback?.invoke(true)
            // dismissAllowingStateLoss lets the dialog close even after the host's state has been
            // saved.
            dismissAllowingStateLoss()
        }
        binding.btnDisagree.setOnClickListener {
            callback?.invoke(false)
            dismissAllowingStateLoss()
        }
        binding.shapeableImageView.setImageResource(R.drawable.poster_premium_theme_3)
        // The premium string is inserted into the premium_title format string.
        binding.tVTitle.text = String.format(getString(R.string.premium_title), getString(R.string.premium))
        // The premium_color string is inserted into the explanation format string.
        binding.tvSubtitle.text = String.format(getString(R.string.explain_when_skip_rewarded), getString(R.string.premium_color))
        binding.shapeableImageView.setImageResource(R.drawable.banner)
    }

    companion object {
        const val TAG = "ExplainWhenSkipRewardedDialog"
    }
}
