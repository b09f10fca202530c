package app.dialog

import android.os.Looper
import app.state.FeedbackSuccessState
import app.state.LogoutInfoEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = DialogTestApp::class)
class DialogConfirmDeleteAccountTest {

    /**
     * Filled by onLogout while this test object is registered on the bus.
     */
    private val logouts = mutableListOf<Boolean>()

    @Subscribe
    fun onLogout(event: LogoutInfoEvent) {
        logouts += event.isSuccess
    }

    private fun show(fragment: DialogConfirmDeleteAccount): DialogHostActivity {
        val activity = Robolectric.buildActivity(DialogHostActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its binding exists when show returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun agreementTogglesConfirmThenDeletionLogsOut() {
        var yes = 0
        val fragment = DialogConfirmDeleteAccount.newInstance(true, { yes++ }, null)
        show(fragment)
        val binding = fragment.binding
        // The confirm button drops taps within half a second of the start (its double-tap guard).
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // Confirm stays disabled until the agreement row is ticked. Each tap on footerLayout
        // toggles it.
        assertFalse(binding.subtitleText.isEnabled)
        binding.footerLayout.performClick()
        assertTrue(binding.subtitleText.isEnabled)
        binding.footerLayout.performClick()
        assertFalse(binding.subtitleText.isEnabled)
        // A third tap ticks the agreement again so the confirm tap below is accepted.
        binding.footerLayout.performClick()
        binding.subtitleText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, yes)

        // The deletion succeeds: the stored identity is blanked and a successful logout is posted.
        val billingPrefs = billing.prefs.BillingPresenter.getOrCreate(fragment.requireContext())
        // A non-empty value makes the blanking observable.
        billingPrefs.userEmail = "someone@example.com"
        EventBus.getDefault().register(this)
        // The default bus is process-wide. Unregistering in finally keeps this object from
        // receiving later tests' events if anything here throws.
        try {
            EventBus.getDefault().post(FeedbackSuccessState(true))
            // Two seconds lets delayed main-thread work from the handler run.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals(listOf(true), logouts)
        assertEquals("", billingPrefs.userEmail)
        assertEquals(true, billingPrefs.isLogoutAccount)
    }
}
