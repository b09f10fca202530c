package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import injection.DialogFragmentInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import app.state.FeedbackState
import com.raltavo.entertainment.freeringtone.MainApplication
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** A host whose fragment component fills the earlier version's dialog base as the app's component does. */
class G2DialogHost : FragmentActivity(), GeneratedComponentManager<Any> {
    /**
     * Hilt takes the fragment component from the host activity. This builder ignores the fragment,
     * and its injection does nothing, so the dialog base attaches without a real graph.
     */
    override fun generatedComponent(): Any = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
            override fun build(): FragmentComponent = object : FragmentComponent, DialogFragmentInjector, GeneratedComponent {
                override fun injectBaseDialogFragment(fragment: BaseDialogFragment) {}
            }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class G2DialogsTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun show(dialog: DialogFragment, tag: String): FragmentActivity {
        val activity = Robolectric.buildActivity(G2DialogHost::class.java).setup().get()
        dialog.show(activity.supportFragmentManager, tag)
        // Commits the show transaction so the dialog's view exists.
        looper.idle()
        return activity
    }

    @Test
    fun rewardCountdownShowsTheAdOnceWhenItEnds() {
        var shown = 0
        val dialog = DialogConfirmRewardInterstitial().apply { onShowAd = { shown++ } }
        val activity = show(dialog, "reward")
        looper.idleFor(1, TimeUnit.SECONDS)
        // One second in, the countdown reads 2.
        assertEquals("2", dialog.requireView().findViewById<TextView>(R.id.tvRealTime).text.toString())
        // Three more seconds run past the end; the count of 1 shows that the ad fires once and the
        // dialog dismisses itself.
        looper.idleFor(3, TimeUnit.SECONDS)
        assertEquals(1, shown)
        assertNull(activity.supportFragmentManager.findFragmentByTag("reward"))
    }

    @Test
    fun skippingTheRewardStopsTheCountdown() {
        var shown = 0
        var skipped = 0
        val dialog = DialogConfirmRewardInterstitial().apply { onShowAd = { shown++ }; onSkipAd = { skipped++ } }
        val activity = show(dialog, "reward")
        looper.idleFor(1, TimeUnit.SECONDS)
        dialog.requireView().findViewById<TextView>(R.id.textViewSkip).performClick()
        // Five seconds, well past where the countdown would have ended: `shown` staying 0 proves
        // that skipping cancelled it.
        looper.idleFor(5, TimeUnit.SECONDS)
        assertEquals(1, skipped)
        assertEquals(0, shown)
        assertNull(activity.supportFragmentManager.findFragmentByTag("reward"))
    }

    @Test
    fun dynamicNotifyReportsTheChosenDelay() {
        var days = 0
        val dialog = SetDynamicNotifyDialog().apply { callback = { days = it } }
        val activity = show(dialog, "notify")
        dialog.requireView().findViewById<TextView>(R.id.later5Days).performClick()
        // Lets the dismissal commit before the tag lookup.
        looper.idle()
        assertEquals(5, days)
        assertNull(activity.supportFragmentManager.findFragmentByTag("notify"))
    }

    class FeedbackListener {
        val events = mutableListOf<FeedbackState>()
        @Subscribe
        fun onFeedback(event: FeedbackState) { events += event }
    }

    @Test
    fun feedbackNeedsAValidEmailThenSendsTheTextAndKeepsTheEmail() {
        // Registered on the default bus before the dialog opens; unregistered in finally so no
        // listener carries over into other tests.
        val listener = FeedbackListener().also { EventBus.getDefault().register(it) }
        try {
            val dialog = FeedbackDialog()
            val activity = show(dialog, "feedback")
            val binding = DialogFeedbackBindingOf(dialog)
            binding.emailEDT.editText!!.setText("not-an-email")
            binding.editTextContent.setText("Ringtone cuts off early")
            binding.btnSubmit.performClick()
            looper.idle()
            assertNotNull(binding.emailEDT.error)
            // With a malformed email the field shows an error, and the dialog stays open and sends
            // nothing.
            assertNotNull(activity.supportFragmentManager.findFragmentByTag("feedback"))

            binding.emailEDT.editText!!.setText("user@example.com")
            binding.btnSubmit.performClick()
            looper.idle()
            assertNull(activity.supportFragmentManager.findFragmentByTag("feedback"))
            assertEquals("user@example.com", MainApplication.getInstance().localStorage.getEmail())
            val sent = listener.events.single()
            // The feedback dialog tags its event with id 3.
            assertEquals(3, sent.dialogRateEventId)
            assertTrue(sent.isOk)
            assertEquals("Ringtone cuts off early", sent.contentFeedback)
        } finally {
            EventBus.getDefault().unregister(listener)
        }
    }

    /**
     * Returns the binding that DataBinding attached to the dialog's root; null if the view was not
     * inflated through it, hence !!.
     */
    private fun DialogFeedbackBindingOf(dialog: FeedbackDialog) =
        androidx.databinding.DataBindingUtil.getBinding<com.raltavo.entertainment.freeringtone.databinding.DialogFeedbackBinding>(dialog.requireView())!!
}
