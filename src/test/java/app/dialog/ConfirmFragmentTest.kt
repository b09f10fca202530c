package app.dialog

import android.os.Looper
import androidx.databinding.DataBindingUtil
import app.binding2.InfoBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = DialogTestApp::class)
class ConfirmFragmentTest {

    /**
     * The layout is inflated through data binding. The !! fails the test if the root has no
     * binding.
     */
    private fun binding(dialog: ConfirmFragment) = DataBindingUtil.getBinding<InfoBinding>(dialog.requireView())!!

    @Test
    fun confirmAnswersTrueAndCloses() {
        val answers = mutableListOf<Boolean>()
        val dialog = ConfirmFragment.newInstance("Delete this ringtone?")
        dialog.setOnConfirmListener { answers += it }
        val activity = showInHost(dialog, "confirm")
        assertEquals("Delete this ringtone?", binding(dialog).detailText.text.toString())
        // subtitleText is the confirm control and titleText the cancel one.
        binding(dialog).subtitleText.performClick()
        // Dismissal commits asynchronously. Idling lets it finish before the fragment manager is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), answers)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("confirm") == null)
    }

    @Test
    fun cancelClosesWithoutAnswer() {
        val answers = mutableListOf<Boolean>()
        val dialog = ConfirmFragment.newInstance("Delete this ringtone?")
        dialog.setOnConfirmListener { answers += it }
        showInHost(dialog, "confirm")
        binding(dialog).titleText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancel sends no answer at all, not false.
        assertTrue(answers.isEmpty())
        assertFalse(dialog.isAdded)
    }
}
