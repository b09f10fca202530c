package com.raltavo.entertainment.freeringtone.ui.main

import com.raltavo.entertainment.freeringtone.deviceOnline
import com.raltavo.entertainment.freeringtone.loadHomeLists
import android.animation.ValueAnimator
import android.app.AppOpsManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BottomRingtoneSettingDialog
import app.dialog.ConfirmDialog3
import app.dialog.SetRingSuccessFragment
import app.util.PermissionHelper
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.TestMainApplication
import com.raltavo.entertainment.freeringtone.ui.detail.DetailActivity
import com.raltavo.entertainment.freeringtone.ui.detail.DetailFragment
import com.raltavo.entertainment.freeringtone.ui.dialog.FeedbackDialog
import com.raltavo.entertainment.freeringtone.ui.dialog.InviteRatingDialog
import com.raltavo.entertainment.freeringtone.ui.dialog.ThankYouForFeedbackDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The rate prompt on the main screen once a ringtone detail closes, and its answers (the app's own graph). */
@RunWith(RobolectricTestRunner::class)
class RatePromptTest {
    /**
     * A getter, so each use reads the instance getInstance() returns at that moment rather than
     * one captured when the test object was built.
     */
    private val main get() = MainApplication.getInstance()
    private lateinit var homeController: ActivityController<MainActivity>
    private val home get() = homeController.get()

    @Before
    fun online() {
        deviceOnline(main)
        // As in DetailScreenTest: the detail's ripple repeats until a download; animators end at once.
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType).invoke(null, 0f)
    }

    /**
     * Polls for up to 20 s, moving the main looper's clock 50 ms a round and sleeping 10 ms so
     * background threads can post back. A timeout returns quietly, so the next `!!` or assertion
     * is what fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Opens the main screen, taps the home list's first row and starts the detail over it (the main screen stops). */
    private fun openDetailFromHome(): DetailActivity {
        loadHomeLists(main)
        homeController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val list = { home.findViewById<RecyclerView>(R.id.recyclerMiddle) }
        // A missing list or adapter counts as 0 rows, so this keeps waiting instead of throwing.
        idleUntil { (list()?.adapter?.itemCount ?: 0) > 0 }
        // The clicks are debounced against the boot clock, which starts near zero here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The list is given a 1080×1920 layout because findViewHolderForAdapterPosition returns
        // null for rows that were never laid out, and the `!!` would throw.
        list().apply { measure(0, 0); layout(0, 0, 1080, 1920) }.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The click only records the intent on the shadow; the detail is built from that intent by
        // hand below.
        val started = shadowOf(home).nextStartedActivity
        // Pauses and stops the main screen as the system does when the detail covers it;
        // backToHome brings it back through restart and resume.
        homeController.pause().stop()
        val detail = Robolectric.buildActivity(DetailActivity::class.java, started).setup().get()
        val fragment = { detail.supportFragmentManager.findFragmentByTag(DetailActivity.TAG_DETAIL) as DetailFragment? }
        // Both the fragment's view and its pager adapter must exist before its buttons are tapped.
        idleUntil { fragment()?.view != null && fragment()!!.binding.pager.adapter != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return detail
    }

    /** The detail finished: the main screen is on top again. */
    private fun backToHome(detail: DetailActivity) {
        // The detail must have finished itself before the main screen comes back, as on a device.
        assertTrue(detail.isFinishing)
        // Restart then resume is the order the system uses when a covering activity finishes.
        homeController.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun closeDetailByBack(): DetailActivity = openDetailFromHome().also {
        it.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        backToHome(it)
    }

    /**
     * Only the first dialog of type T counts, and only once its view exists; otherwise this is
     * null.
     */
    private inline fun <reified T : DialogFragment> shown(): T? =
        home.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null }

    /**
     * Drains the main looper after the click so the dismissal and any next dialog are committed
     * before the caller looks.
     */
    private fun tap(dialog: DialogFragment, id: Int) {
        dialog.requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aRingtoneSetFromTheDetailBringsTheRatePromptAndLikingItOpensTheStorePage() {
        val detail = openDetailFromHome()
        val fragment = detail.supportFragmentManager.findFragmentByTag(DetailActivity.TAG_DETAIL) as DetailFragment
        // With the media permissions granted and the write-settings app op allowed, setting the
        // ringtone needs no system prompt.
        shadowOf(main).grantPermissions(*PermissionHelper.mediaPermissions)
        shadowOf(main.getSystemService(AppOpsManager::class.java)).setMode("android:write_settings", Process.myUid(),
            main.packageName, AppOpsManager.MODE_ALLOWED)
        fragment.binding.btnDownload.performClick()
        val sheet = { fragment.childFragmentManager.findFragmentByTag("BottomRingtoneSettingDialog") as BottomRingtoneSettingDialog? }
        idleUntil { sheet()?.view != null }
        sheet()!!.binding.cardFour.performClick()
        val success = { detail.supportFragmentManager.findFragmentByTag("SetRingSuccessFragment") as SetRingSuccessFragment? }
        idleUntil { success()?.view != null }
        // The apply button drops taps within half a second of its start (its double-tap guard).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After this tap the detail is expected to finish, which backToHome asserts.
        success()!!.binding.labelFour.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        backToHome(detail)

        // Liking closes the invite and opens ConfirmDialog3; its firstText is the step that opens
        // the store page.
        tap(shown<InviteRatingDialog>()!!, R.id.btnLikeInvite)
        assertNull(shown<InviteRatingDialog>())
        tap(shown<ConfirmDialog3>()!!, R.id.firstText)

        val store = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=${main.packageName}"), store.data)
        assertTrue(main.preferencesHelper.rateApp)
    }

    @Test
    fun closingTheDetailOnceTheAppIsRatedAsksNothing() {
        // Once rateApp is true, closing the detail must not bring the invite back.
        main.preferencesHelper.rateApp = true
        closeDetailByBack()
        // Gives any delayed prompt a second to appear before checking it is absent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(home.supportFragmentManager.findFragmentByTag("InviteRatingDialog"))
    }

    @Test
    fun notNowLeadsToTheFeedbackFormWhoseTextAndEmailArePostedToTheFeedbackServerThenThanks() {
        // The feedback server is the asset host's (the content stand-in's, which keeps what is posted).
        val posted = TestMainApplication.contentServer.feedback
        closeDetailByBack()
        assertFalse(main.preferencesHelper.rateApp)
        tap(shown<InviteRatingDialog>()!!, R.id.btnNotNow)
        val form = shown<FeedbackDialog>()!!
        form.requireView().findViewById<TextInputLayout>(R.id.emailEDT).editText!!.setText("user@example.com")
        form.requireView().findViewById<EditText>(R.id.editTextContent).setText("More calm ringtones please")
        tap(form, R.id.btnSubmit)

        // The post leaves the main thread, so the recorded bodies are polled for up to 10 s;
        // single() fails on none and on more than one.
        val end = System.currentTimeMillis() + 10_000
        while (posted.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        val sent = JsonParser.parseString(posted.single()).asJsonObject
        assertEquals("More calm ringtones please", sent["content"].asString)
        assertEquals("user@example.com", sent["email"].asString)
        assertEquals("RateApp", sent["type"].asString)
        assertEquals("robolectric0001", sent["mobileId"].asString)
        assertNull(shown<FeedbackDialog>())
        assertNotNull(shown<ThankYouForFeedbackDialog>())
        // Sending feedback does not count as rating, so rateApp stays false.
        assertFalse(main.preferencesHelper.rateApp)
    }
}
