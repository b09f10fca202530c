package app.dialog

import android.os.Looper
import app.state.RateDialogState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = DialogTestApp::class)
class SetRingSuccessFragmentTest {

    /**
     * Each event from the bus is recorded as its dialog id and whether it was OK, in arrival
     * order.
     */
    private val results = mutableListOf<Pair<Int, Boolean>>()

    @Subscribe
    fun onResult(event: RateDialogState) {
        results += event.dialogId to event.isOk
    }

    @Test
    fun applyRunsTheCallbackClosesAndReportsApplied() {
        var applied = 0
        // The callback only counts calls, so the test can check that one tap applies exactly once.
        val fragment = SetRingSuccessFragment.newInstance(0) { applied++ }
        val activity = Robolectric.buildActivity(DialogHostActivity::class.java).setup().get()
        // commitNow builds the view and binding at once, so the click below can reach them.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "success").commitNow()
        // The apply button drops taps within half a second of the start (its double-tap guard).
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // The test is registered only around the click, so events from setup are not counted. The
        // finally leaves the shared default bus clean for later tests, even if the click throws.
        EventBus.getDefault().register(this)
        try {
            fragment.binding.labelFour.performClick()
            // Runs the work the click posted (closing, the event) before the asserts.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals(1, applied)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("success"))
        // The detail screen closes on code 1002 once the success screen is gone.
        assertEquals(listOf(1002 to true), results)
    }
}
