package app.dialog

import android.os.Looper
import callbacks.ScrollListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = DialogTestApp::class)
class WatchAdDialogTest {

    /** Records the answers as the detail screen gets them: watch (idle), VIP (end), later (start). */
    private class Answers : ScrollListener {
        /**
         * Answers are kept in order, so a second answer or a wrong one shows up in the list.
         */
        val seen = mutableListOf<String>()
        override fun onScrollStart() { seen += "later" }
        override fun onScrollEnd() { seen += "vip" }
        override fun onScrollIdle() { seen += "watch" }
    }

    private fun show(answers: Answers): Pair<WatchAdDialog, DialogHostActivity> {
        // The banner slot's ids are read through the application (not this test's); banners off.
        app.ads4.ConfigStore2.analyticsEnabled = false
        val dialog = WatchAdDialog.FACTORY.create()
        dialog.setListener(answers)
        val activity = showInHost(dialog, "watch_ad")
        // The buttons drop taps within half a second of the start (their double-tap guard).
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        return dialog to activity
    }

    /**
     * ConfigStore2 is static and outlives this test class. It is switched back after every test,
     * even a failed one.
     */
    @After
    fun bannersBackOn() {
        app.ads4.ConfigStore2.analyticsEnabled = true
    }

    @Test
    fun watchAnswerReachesTheCallerOnceAndCloses() {
        val answers = Answers()
        val (dialog, activity) = show(answers)
        dialog.binding.actionText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("watch"), answers.seen)
        // The two flags tell the watch answer apart from the VIP answer.
        assertTrue(dialog.yesChosen)
        assertFalse(dialog.vipChosen)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("watch_ad") == null)
    }

    @Test
    fun cancelTakesTheLaterFallback() {
        val answers = Answers()
        val (dialog, _) = show(answers)
        // The platform dialog exists only once the fragment is shown. Cancelling it, as a back
        // press would, must still answer "later".
        dialog.dialog!!.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("later"), answers.seen)
        assertFalse(dialog.yesChosen)
    }
}
