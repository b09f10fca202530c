package app.dialog

import android.content.Intent
import android.os.Looper
import androidx.databinding.DataBindingUtil
import app.binding2.ListBinding
import com.raltavo.entertainment.freeringtone.data.model.AppResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = DialogTestApp::class)
class ExitRecommendFragmentTest {

    /**
     * App i links to ".../app$i", so the second item (position 1) opens app2.
     */
    private fun app(i: Int) = AppResponse.App("$i", "App $i", "https://play.example/app$i", "i$i.png", "p$i.png")

    @Test
    fun confirmAsksToExitAndLaterJustCloses() {
        // The session is shared across tests, so it is reset here.
        DialogComponent.session.apps = emptyList()
        val answers = mutableListOf<Boolean>()
        val dialog = ExitRecommendFragment().apply { resultCallback = { answers += it } }
        showInHost(dialog, "exit")
        val binding = DataBindingUtil.getBinding<ListBinding>(dialog.requireView())!!
        binding.subtitleText.performClick()
        // Confirm reports true but leaves the dialog open.
        assertEquals(listOf(true), answers)
        assertTrue(dialog.isAdded)
        binding.titleText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
        // Closing through titleText adds no further answer.
        assertEquals(listOf(true), answers)
    }

    @Test
    fun offersAtMostFourAppsAndAPickOpensItsStorePage() {
        DialogComponent.session.apps = (1..6).map(::app)
        val dialog = ExitRecommendFragment()
        val activity = showInHost(dialog, "exit")
        val list = DataBindingUtil.getBinding<ListBinding>(dialog.requireView())!!.itemList
        // Six apps are offered and only the first four are listed.
        assertEquals(4, list.adapter!!.itemCount)
        // A RecyclerView under Robolectric creates no view holders until it is measured and laid
        // out. measure(0, 0) passes UNSPECIFIED specs.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://play.example/app2", opened.dataString)
        assertFalse(dialog.isAdded)
    }
}
