/*
 * Shows the policy text, read from an app asset and rendered as HTML, on a scrolling screen with
 * the saved mood background. initViews binds the background, sets the session UI type to the
 * policy screen, logs the visit to two trackers, then fills the body text. onDestroyView sets the
 * UI type back to the personal screen. The close icon pops this fragment off the back stack.
 */
package hilt.fragment

import ads.MonitoringEventLogger
import android.os.Build
import android.text.Html
import android.text.Layout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import app.binding2.ScrollContentBinding
import app.res.LayoutIds
import app.util.AppUtils
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.UIType
import java.io.IOException

class PolicyFragment : Hilt_PolicyFragment<ScrollContentBinding, MoodBackgroundHelper>() {

    override fun getLayoutId(): Int {
        return LayoutIds.fragmentPolicy
    }

    override fun onDestroyView() {
        super.onDestroyView()
        appSession.uiType = UIType.PERSONAL
    }

    override fun initObservers() {
    }

    override fun initData() {
    }

    override fun initViews() {
        val layout: ConstraintLayout = binding.rootLayout
        viewModel.bindBackground(layout)
        appSession.uiType = UIType.POLICY
        eventTracker.trackGoToScreen(ScreenName.POLICY.value)
        MonitoringEventLogger.recordScreen(ScreenName.POLICY.value, "")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Inter-word justification exists only from API 26 (O), so older devices keep the
            // default alignment.
            binding.bodyText.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
        }
        binding.bodyText.text = Html.fromHtml(readAsset("policy"))
        binding.closeIcon.setOnClickListener {
            popBackStack()
        }
    }

    private fun readAsset(dirFile: String): String {
        var result = ""
        try {
            val path = dirFile
            result = AppUtils.instance.readStreamToString(context?.assets?.open(path))
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return result
    }

    private val viewModel: MoodBackgroundHelper by viewModels()

    public fun popBackStack() {
        parentFragmentManager.popBackStack()
    }

    companion object
}
