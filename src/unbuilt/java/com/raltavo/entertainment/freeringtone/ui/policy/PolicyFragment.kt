/*
 * Shows the policy text. init binds the inflated view, wires the back button and renders the
 * "policy" config value as HTML. It then logs an open event, sends a report and tracks the screen.
 */
package com.raltavo.entertainment.freeringtone.ui.policy

import android.os.Build
import android.view.View
import androidx.core.text.HtmlCompat
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.FragmentPolicyBinding
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment
import com.tp.tracking.event.ScreenName
import widgets.TextViewHelper
import extensions.setOnSingleClickListener
import utils.ConfigProvider
import analytics.AnalyticsLogger
import analytics.AnalyticsReporter

class PolicyFragment : BaseFragment() {

    private lateinit var dataBinding: FragmentPolicyBinding

    override val layoutId: Int = R.layout.fragment_policy

    override fun init(view: View) {
        dataBinding = FragmentPolicyBinding.bind(view)
        dataBinding.backButton.setOnSingleClickListener { onBackPressed() }

        // With no "policy" value the let is skipped and the text is set to null.
        dataBinding.textView.text = ConfigProvider["policy"]?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
        // The extra style is applied only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) TextViewHelper.applyStyle(dataBinding.textView)

        AnalyticsLogger.logEvent("e2_open_policy")
        AnalyticsReporter.report("POLICY")

        eventTrackingManager.trackScreen(ScreenName.POLICY)
    }

    companion object {
        const val TAG = "PolicyFragment"
    }
}
