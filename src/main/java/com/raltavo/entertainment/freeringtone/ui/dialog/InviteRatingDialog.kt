/*
 * Shows an invitation to rate the app, with a bolded keyword in the message and three buttons. The
 * like and not-now buttons each post a RatingEvent with first argument 1, carrying true or false,
 * before dismissing. The close button only dismisses. The view is inflated with data binding in
 * onCreateView, wired in onViewCreated and sized in onStart.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogInviteRateAppBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import app.state.FeedbackState as RatingEvent

class InviteRatingDialog : BaseDialogFragment() {
    override var layoutId: Int = R.layout.dialog_invite_rate_app
    override var dim: Float = 0.7f
    override var canceledOnTouchOutside: Boolean = false

    private lateinit var binding: DialogInviteRateAppBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, layoutId, container, false
        )
        return binding.root
    }

    private fun setupView() {
        // The bold-wrapped keyword is passed as a format argument, so the string resource needs a
        // placeholder to receive it.
        val keyword =
            "<b>" + resources.getString(R.string.rating_txt_key_word) + "</b>"
        var message =
            resources.getString(R.string.rating_invite_message_v2, keyword)
        // Html.fromHtml treats raw newlines as whitespace, so they are turned into <br/> tags
        // first to keep the line breaks.
        message = message.replace("\n", "<br/>")
        // From API 24 the overload that takes a flag is used. Earlier versions fall back to the
        // single-argument call.
        binding.txtInviteMsg.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(message)
        }
        binding.btnLikeInvite.setOnClickListener {
            org.greenrobot.eventbus.EventBus.getDefault().post(RatingEvent(1, true))
            dismiss()
        }
        binding.btnNotNow.setOnClickListener {
            org.greenrobot.eventbus.EventBus.getDefault().post(RatingEvent(1, false))
            dismiss()
        }
        // No event is posted on this path, so listeners get no RatingEvent when the user closes
        // this way.
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            setupView()
        }
    }

    override fun onStart() {
        super.onStart()
        // The result is truncated by toInt: 1080 * 0.9 = 972 px.
        val width = (utils.ScreenUtils.getDisplayMetrics().widthPixels * 0.9).toInt()
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        setLayout(width, height)
    }
}
