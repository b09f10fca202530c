package app.dialog

import android.content.Intent
import android.os.Looper
import androidx.databinding.DataBindingUtil
import app.databinding.CardBinding
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = DialogTestApp::class)
class FeedbackFragmentTest {

    @Test
    fun sendOpensTheMailAppAndCloses() {
        var closed = 0
        val dialog = FeedbackFragment.newInstance { closed++ }
        val activity = showInHost(dialog, "feedback")
        // subtitleView is the send control and titleView the close one.
        DataBindingUtil.getBinding<CardBinding>(dialog.requireView())!!.subtitleView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The send intent is pinned to one mail app package.
        assertEquals("com.google.android.gm", sent.`package`)
        assertArrayEquals(arrayOf("support@feedback.example"), sent.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // Sending closes the dialog without calling the close listener; that listener fires only
        // on an explicit close.
        assertEquals(0, closed)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun closeTellsTheListenerAndSendsNothing() {
        var closed = 0
        val dialog = FeedbackFragment.newInstance { closed++ }
        val activity = showInHost(dialog, "feedback")
        DataBindingUtil.getBinding<CardBinding>(dialog.requireView())!!.titleView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, closed)
        // null means no activity was started.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(dialog.isAdded)
    }
}
