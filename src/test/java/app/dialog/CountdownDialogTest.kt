package app.dialog

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = DialogTestApp::class)
class CountdownDialogTest {

    @Test
    fun countdownEndsClosesAndCallsWhatNow() {
        var whatNow = 0
        // fromDetail changes only the construction path; the countdown is timed the same way.
        val dialog = CountdownDialog.newInstance(fromDetail = true)
        dialog.whatNowListener = { whatNow++ }
        val activity = showInHost(dialog, "countdown")
        // Two seconds is still inside the countdown and six seconds is past it, so its length lies
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertEquals(0, whatNow)
        assertTrue(dialog.binding.countText.text.isNotEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS)
        assertEquals(1, whatNow)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("countdown") == null)
    }

    @Test
    fun closeStopsTheCountdown() {
        var whatNow = 0
        var closed = 0
        val dialog = CountdownDialog.newInstance()
        dialog.whatNowListener = { whatNow++ }
        dialog.closeListener = { closed++ }
        val activity = showInHost(dialog, "countdown")
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        dialog.binding.iconImage.performClick()
        // Ten seconds is well past any countdown end, so whatNow staying 0 shows the timer was
        // cancelled, not merely late.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)
        assertEquals(1, closed)
        assertEquals(0, whatNow)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("countdown") == null)
    }
}
