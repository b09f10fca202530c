/*
 * Opens the ringtone detail the way a user does, either from a row of the home list or from a
 * launcher start through the splash and the mood home. It then checks what the detail's buttons
 * do: play and pause, share, download with and without storage access, setting the default
 * ringtone, favourites, the VIP prompt and the rewarded ad. Each test starts online with animators
 * finishing at once. Helpers run the main looper until a condition holds, because loading,
 * downloading and playback finish on other threads. A finished download is judged by the stored
 * row's onlineRing turning 0 and the set sheet opening, and the home activity kept in home is
 * reused after the detail closes.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import com.raltavo.entertainment.freeringtone.deviceOnline
import com.raltavo.entertainment.freeringtone.loadHomeLists
import android.Manifest
import android.app.Activity
import android.animation.ValueAnimator
import android.app.AppOpsManager
import android.os.Process
import android.content.Intent
import android.media.RingtoneManager
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.audiofocus.RingtonePlayer
import app.collection.RingtoneAdapter
import app.dialog.BottomRingtoneSettingDialog
import app.dialog.ConfirmDialogFragment
import app.dialog.RingtoneChoiceDialog
import app.dialog.VipPromptDialogFragment
import app.dialog.WatchAdDialog
import app.mylist.MyListFragment
import app.util.PermissionHelper
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.raltavo.entertainment.freeringtone.ui.splash.SplashActivity
import ui.home2.HomeMoodDataFragment
import com.tp.inappbilling.ui.IapContentVipActivity
import com.tp.tracking.event.FromIAP
import io.cloudx.sdk.CloudXAdFormat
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
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The ringtone detail as the app's own graph opens it from a list (TestMainApplication). */
@RunWith(RobolectricTestRunner::class)
class DetailScreenTest {
    /**
     * Read through a getter on every use, because Robolectric builds a fresh application for each
     * test.
     */
    private val main get() = MainApplication.getInstance()
    /**
     * Set by both open helpers; the favourites and back tests go on using the home screen after
     * the detail is finished.
     */
    private lateinit var home: MainActivity

    @Before
    fun online() {
        deviceOnline(main)
        // The device's animator duration scale is off (developer options): the detail's ripple,
        // which repeats until a download, ends at once, else Robolectric's looper, which runs each
        // frame the moment it is asked for, never idles again once it starts.
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType).invoke(null, 0f)
    }

    /**
     * Each round moves the looper clock 50 ms and sleeps 10 ms. The wait stops at done, after 20 s
     * of real time or after 2000 rounds (100 s of looper clock), whichever comes first. It never
     * throws, so callers assert the outcome after it.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        var rounds = 0
        while (!done() && System.currentTimeMillis() < end && rounds++ < 2000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * Runs the main looper one task at a time, moving its clock on a millisecond whenever none is
     * due, until [done]: the player's own thread keeps time by that clock, and the stand-in's clip
     * is half a second long, so its playing state is seen before it ends.
     */
    private fun stepUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // The clock moves only while nothing is due, so no task runs more than a millisecond
            // of clock after its time.
            if (looper.isIdle) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(1))
                Thread.sleep(1)
            } else {
                looper.runOneTask()
            }
        }
    }

    /** Opens the main screen, clicks the home list's row [index] and starts the detail it asks for. */
    private fun openDetailFromHome(index: Int): Pair<Ringtone, DetailFragment> {
        // The returned pair takes its ringtone from this list at the clicked index, so the helper
        // relies on the home list showing the rows in this same order.
        val ringtones = loadHomeLists(main)
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the middle list has more rows than index, so the row to click exists in the
        // adapter.
        idleUntil { (home.findViewById<RecyclerView>(R.id.recyclerMiddle)?.adapter?.itemCount ?: 0) > index }
        val list = home.findViewById<RecyclerView>(R.id.recyclerMiddle)
        // The clicks are debounced against the boot clock, which starts near zero here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The user scrolls down to the row (a later looper pass would lay the list out again).
        list.scrollToPosition(index)
        // Measuring and laying out by hand at 1080 by 1920 creates the view holder for the
        // scrolled-to row; without it findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // The row click only asks for the detail activity; the detail is built here from that very
        // intent, so the intent's extras reach it.
        val started = shadowOf(home).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, started).setup().get()
        val fragment = { detail.supportFragmentManager.findFragmentByTag(DetailActivity.TAG_DETAIL) as DetailFragment? }
        // The pager reaching index shows that the detail opened at the clicked row, not at its
        // first page.
        idleUntil { fragment()?.view != null && fragment()!!.binding.pager.currentItem == index }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return ringtones[index] to fragment()!!
    }

    private fun dao() = main.ringtoneDao

    /**
     * Blocks on the suspend DAO call; null means no row is stored for that id.
     */
    private fun storedRow(id: String): Ringtone? = runBlocking { dao().getRingtoneById(id) }

    private fun grantStorage(granted: Boolean) {
        // Media permissions and the write-settings op move together, so granted lets both the
        // download and the set go ahead.
        if (granted) shadowOf(main).grantPermissions(*PermissionHelper.mediaPermissions)
        else shadowOf(main).denyPermissions(*PermissionHelper.mediaPermissions)
        setCanWrite(granted)
    }

    /** The write-settings special access (Settings.System.canWrite reads this app op). */
    private fun setCanWrite(granted: Boolean) {
        shadowOf(main.getSystemService(AppOpsManager::class.java)).setMode("android:write_settings", Process.myUid(),
            main.packageName, if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    }

    /** Download from the detail with storage granted, until the set sheet opens; returns the sheet. */
    private fun download(fragment: DetailFragment, ringtone: Ringtone): BottomRingtoneSettingDialog {
        grantStorage(true)
        // The click alone starts the download; the rest happens on other threads while
        // setSheetAfterDownload runs the looper.
        fragment.binding.btnDownload.performClick()
        return setSheetAfterDownload(fragment, ringtone)
    }

    /** Waits until the ringtone is downloaded and the set sheet opens; returns the sheet. */
    private fun setSheetAfterDownload(fragment: DetailFragment, ringtone: Ringtone): BottomRingtoneSettingDialog {
        val sheet = { fragment.childFragmentManager.findFragmentByTag("BottomRingtoneSettingDialog") as BottomRingtoneSettingDialog? }
        // onlineRing 0 is the stored sign of a finished download throughout these tests, and the
        // sheet must also be attached with a view.
        idleUntil { sheet()?.view != null && storedRow(ringtone.id)?.onlineRing == 0 }
        // idleUntil gives up silently, so this assert is what fails a download that never
        // finished.
        assertEquals(0, storedRow(ringtone.id)!!.onlineRing)
        return sheet()!!
    }

    @Test
    fun aRingtoneRowOfTheHomeListOpensItsDetail() {
        val (ringtone, fragment) = openDetailFromHome(1)
        assertEquals(ringtone.name, fragment.binding.tvRingtoneName.text.toString())
        // Row 1 was clicked, so page 1 is shown.
        assertEquals(1, fragment.binding.pager.currentItem)
    }

    @Test
    fun shareOffersTheAppLinkThroughTheChooser() {
        val (_, fragment) = openDetailFromHome(0)
        fragment.binding.shareButton.performClick()
        // The share goes out as a chooser wrapping a send intent, so the chooser is what the
        // activity starts.
        val chooser = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text must end with this app's package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(main.packageName))
    }

    @Test
    fun downloadWithoutStorageAccessAsksFirstAndConfirmingRequestsThePermissions() {
        val (ringtone, fragment) = openDetailFromHome(0)
        grantStorage(false)
        fragment.binding.btnDownload.performClick()
        val confirm = { fragment.childFragmentManager.findFragmentByTag("DialogConfirmDownload") as ConfirmDialogFragment? }
        idleUntil { confirm()?.view != null }
        // Confirming on the primary button dismisses the dialog and asks for the permissions.
        confirm()!!.binding.primaryTextView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(confirm())
        // The permission request is recorded on the detail's activity, not on the application.
        val request = shadowOf(fragment.requireActivity()).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
        // The elvis counts a missing row as 1, so the check passes whether or not a row was
        // stored, as long as no download finished.
        assertEquals(1, storedRow(ringtone.id)?.onlineRing ?: 1)
    }

    @Test
    fun onAndroid13AndLaterTheDownloadGoesOnWithoutTheExternalStoragePermissions() {
        val (ringtone, fragment) = openDetailFromHome(0)
        // The system grants neither external storage permission there; the install granted the
        // normal permissions.
        shadowOf(main).denyPermissions(*PermissionHelper.storagePermissions)
        fragment.binding.btnDownload.performClick()
        setSheetAfterDownload(fragment, ringtone)
        // No confirm dialog is attached, so the download did not go through the ask-first path.
        assertNull(fragment.childFragmentManager.findFragmentByTag("DialogConfirmDownload"))
    }

    @Test
    fun withTheStoragePermissionItAsksForTheDownloadHappensOnceAndLandsWithItsBytes() {
        val (ringtone, fragment) = openDetailFromHome(0)
        // The user granted what the download asks for; the install granted the normal permissions.
        shadowOf(main).grantPermissions(*PermissionHelper.storagePermissions)
        fragment.binding.btnDownload.performClick()
        val sheet = { fragment.childFragmentManager.findFragmentByTag("BottomRingtoneSettingDialog") as BottomRingtoneSettingDialog? }
        idleUntil { sheet()?.view != null && storedRow(ringtone.id)?.onlineRing == 0 }
        // A further second of clock lets any late second write reach the media store before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val id = main.contentResolver.query(media, null, null, null, null)!!.use { rows ->
            assertEquals(1, rows.count)
            rows.moveToFirst()
            rows.getLong(rows.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
        }
        // Reads the file back through its content URI, so an empty or missing file fails here.
        val bytes = main.contentResolver.openInputStream(android.content.ContentUris.withAppendedId(media, id))!!.use { it.readBytes() }
        assertTrue(bytes.isNotEmpty())
    }

    @Test
    fun playOnTheDetailPlaysTheRingtoneAndASecondTapPausesIt() {
        val (ringtone, fragment) = openDetailFromHome(0)
        val player = fragment.ringtonePlayer
        fragment.binding.btnPlayPause.performClick()
        // stepUntil rather than idleUntil: a 50 ms clock step could carry the short clip past its
        // playing state before the check runs.
        stepUntil { player.getState() == RingtonePlayer.PlayState.PLAY }
        assertEquals(RingtonePlayer.PlayState.PLAY, player.getState())
        assertTrue(player.isPlaying())
        assertTrue(player.isCurrentRingtone(ringtone))

        fragment.binding.btnPlayPause.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A second tap pauses on the main thread, so one idle is enough to show it.
        assertEquals(RingtonePlayer.PlayState.PAUSE, player.getState())
        assertFalse(player.isPlaying())
    }

    @Test
    fun aDownloadedRingtoneSetFromTheSetSheetBecomesTheDefaultRingtone() {
        val (ringtone, fragment) = openDetailFromHome(0)
        val sheet = download(fragment, ringtone)
        // cardFour in the sheet sets the default phone ringtone, as the TYPE_RINGTONE check below
        // shows.
        sheet.binding.cardFour.performClick()
        // lastSettingId is saved once the set completes, so waiting on it waits for the whole set.
        idleUntil { main.preferencesHelper.lastSettingId == ringtone.id }
        assertEquals(ringtone.id, main.preferencesHelper.lastSettingId)
        val set = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE)!!
        // The default ringtone URI must resolve to content that is not empty, not merely be set.
        assertTrue(main.contentResolver.openInputStream(set)!!.use { it.readBytes() }.isNotEmpty())
    }

    @Test
    fun aRingtoneFavouritedAndDownloadedOnTheDetailIsInMyFavouritesAndMyDownloads() {
        val (ringtone, fragment) = openDetailFromHome(0)
        fragment.binding.btnFavorite.performClick()
        // Waits for the stored row to be marked favourite before the download, which then updates
        // that same row.
        idleUntil { runBlocking { dao().getAllRingtones() }.any { it.id == ringtone.id && it.favorite == 1 } }
        // The sheet is dismissed and the detail finished, so the home screen is on top again for
        // the profile.
        download(fragment, ringtone).dismiss()
        fragment.requireActivity().finish()
        shadowOf(Looper.getMainLooper()).idle()

        home.showFragment(ui.profile.ProfileFragment(), R.id.mainContainer, true, "profile")
        // The profile is found by the tag it was shown with just above.
        val profile = { home.supportFragmentManager.findFragmentByTag("profile") as ui.profile.ProfileFragment? }
        idleUntil { profile()?.view != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Each pair is a profile row and the footer title its list screen shows; both lists must
        // hold exactly this one ringtone.
        for ((row, title) in listOf(profile()!!.binding.bottomRowLayout5 to "Favourites", profile()!!.binding.bottomRowLayout4 to "Downloads")) {
            row.performClick()
            val myList = { home.supportFragmentManager.findFragmentByTag("my_list") as MyListFragment? }
            val shown = { (myList()?.binding?.recyclerView?.adapter as RingtoneAdapter?)?.currentList.orEmpty() }
            idleUntil { shown().isNotEmpty() }
            assertEquals(listOf(ringtone.id), shown().map { it.id })
            assertEquals(title, myList()!!.binding.footerText.text.toString())
            // Laying out the list by hand proves the first row binds a view holder, not just that
            // the adapter holds data.
            val rows = myList()!!.binding.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
            assertNotNull(rows.findViewHolderForAdapterPosition(0))
            // Popping back to the profile before the next row leaves the my_list tag free for the
            // next list screen.
            home.supportFragmentManager.popBackStackImmediate()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
    }

    @Test
    fun withoutWriteSettingsAccessTheSetAsksForItAndARefusalSetsNothing() {
        val (ringtone, fragment) = openDetailFromHome(0)
        val sheet = download(fragment, ringtone)
        // The access is taken away after the download, which needed it, so only the set meets the
        // refusal.
        setCanWrite(false)
        sheet.binding.cardFour.performClick()
        val choice = { fragment.childFragmentManager.fragments.filterIsInstance<RingtoneChoiceDialog>().firstOrNull() }
        idleUntil { choice()?.view != null }
        // Agreeing in the choice dialog is what sends the user to the system write-settings
        // screen.
        choice()!!.requireView().findViewById<View>(R.id.permissionYes).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val asked = shadowOf(fragment.requireActivity()).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.action)
        // A cancelled result stands for the user leaving that screen without granting access.
        shadowOf(fragment.requireActivity()).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(main.getString(R.string.permission_fail), ShadowToast.getTextOfLatestToast())
        // Null, because no default ringtone was written in this test.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE))
    }

    /**
     * A returning open from the launcher (the splash loads the start-up config: for the stand-in's
     * country the mood home and the rewarded offer), then the mood home's first VIP (or free) ringtone.
     */
    private fun openDetailFromTheStart(vip: Boolean): Pair<Ringtone, DetailFragment> {
        main.preferencesHelper.firstOpenApp = false
        // Both preferences are written before the splash is built, so its start-up reads them.
        main.preferencesHelper.moodRingtone = "peacemood"
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // The splash's next started activity is captured once it appears, and the main activity is
        // built from that same intent.
        idleUntil { shadowOf(splash).nextStartedActivity?.let { next = it } != null }
        home = Robolectric.buildActivity(MainActivity::class.java, next!!).setup().get()
        // The mood list sits in a child fragment of one of the main screen's fragments, so the
        // search goes one level down.
        val list = { home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<HomeMoodDataFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        val rows = { (list()?.adapter as RingtoneAdapter?)?.currentList.orEmpty() }
        // (it.ringVip == 1) == vip picks a row with ringVip 1 when vip is true, and any other
        // ringVip when it is false.
        idleUntil { rows().any { (it.ringVip == 1) == vip } }
        val index = rows().indexOfFirst { (it.ringVip == 1) == vip }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list()!!.apply { scrollToPosition(index); measure(0, 0); layout(0, 0, 1080, 1920) }
            .findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // The detail is built from the intent the row click started, as in openDetailFromHome.
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val fragment = { detail.supportFragmentManager.findFragmentByTag(DetailActivity.TAG_DETAIL) as DetailFragment? }
        idleUntil { fragment()?.view != null && fragment()!!.binding.pager.currentItem == index }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return rows()[index] to fragment()!!
    }

    @Test
    fun downloadingAVipRingtoneAsAnUnpaidUserOffersTheVipContentScreen() {
        try {
            val (ringtone, fragment) = openDetailFromTheStart(vip = true)
            // showRewarded is a static flag the start-up config turned on; the finally turns it
            // off so it does not reach later tests.
            assertTrue(app.ads4.ConfigStore2.showRewarded)
            assertEquals(1, ringtone.ringVip)
            // The user must not be VIP, or the download would not stop at the prompt.
            assertFalse(main.billingManager.isVipUser)
            assertEquals(View.VISIBLE, fragment.binding.iconVip.visibility)
            grantStorage(true)
            fragment.binding.btnDownload.performClick()
            val prompt = { fragment.childFragmentManager.findFragmentByTag("DialogDownloadContentVip") as VipPromptDialogFragment? }
            idleUntil { prompt()?.view != null }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            prompt()!!.binding.actionText.performClick()

            val opened = shadowOf(fragment.requireActivity()).nextStartedActivity
            assertEquals(IapContentVipActivity::class.java.name, opened?.component?.className)
            // The VIP screen is opened as the premium entry, and the ringtone id is kept pending
            // in the billing preferences.
            assertEquals(FromIAP.PREMIUM.value, opened.getStringExtra("from_ui"))
            assertEquals(ringtone.id, main.billingManager.preferences.pendingRingtoneId)
        } finally {
            app.ads4.ConfigStore2.showRewarded = false
        }
    }

    @Test
    fun watchingTheRewardedAdOfferedForADownloadEarnsTheRewardAndTheDownloadGoesOn() {
        // The detail's CloudX rewarded unit (its fallback, the endpoint id) has inventory.
        ads.cloudXFill(app.ads4.ConfigStore2.endpointUrl, CloudXAdFormat.REWARDED)
        try {
            val (ringtone, fragment) = openDetailFromTheStart(vip = false)
            // The screens' ads have started CloudX; it fetches its config on its own threads.
            ads.cloudXIdleUntil { app.cloudx.CloudXManager.isInitialized() }
            grantStorage(true)
            fragment.binding.btnDownload.performClick()
            val offer = { fragment.childFragmentManager.findFragmentByTag("DialogConfirmWatchAds") as WatchAdDialog? }
            idleUntil { offer()?.view != null }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            offer()!!.binding.actionText.performClick()
            // The CloudX ad loads on the SDK's threads (in real time) while the screen waits.
            ads.cloudXIdleUntil { main.adManager.rewardedCoordinator.isCloudXReady }

            // This screen gives AdMob no rewarded unit, so the arbiter never hears both sides: the
            // screen waits out the config's timeWaitLoadReward (7 s), then shows the ad it holds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            // Six seconds is short of the 7 s wait, so no reward is recorded yet; two more seconds
            // make eight and the reward is recorded.
            assertFalse(ringtone.id in main.preferencesHelper.listIdRingtoneReward)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertTrue(ringtone.id in main.preferencesHelper.listIdRingtoneReward)

            // The ad's close goes on with the download, without a second tap.
            setSheetAfterDownload(fragment, ringtone)
        } finally {
            app.ads4.ConfigStore2.showRewarded = false
        }
    }

    @Test
    fun afterBackFromADetailTheHomeListStillPlaysARow() {
        val (_, fragment) = openDetailFromHome(1)
        // Taken from the detail before it closes; the asserts below show this same player then
        // serves the home list.
        val player = fragment.ringtonePlayer
        val detail = fragment.requireActivity()
        // Goes through the back dispatcher as a system back would, then a second of clock lets the
        // finish run.
        detail.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(true, detail.isFinishing)

        // Row 0 of the home list is scrolled to and laid out by hand so its play button exists to
        // click.
        val list = home.findViewById<RecyclerView>(R.id.recyclerMiddle).apply { scrollToPosition(0); measure(0, 0); layout(0, 0, 1080, 1920) }
        val first = (list.adapter as RingtoneAdapter).currentList[0]
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.playOrPauseBtn).performClick()
        stepUntil { player.getState() == RingtonePlayer.PlayState.PLAY }
        assertEquals(RingtonePlayer.PlayState.PLAY, player.getState())
        // The player now reports the home list's first ringtone, not the detail's row 1.
        assertEquals(first.id, player.getCurrentRingtone()?.id)
    }
}
