package com.raltavo.entertainment.freeringtone.service.comingcall

import ads.AdManager
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telecom.Call
import android.telephony.TelephonyManager
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.ui.incomingcall.IncomingCallActivity
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import app.config2.ConfigBuilder
import app.di.NetworkModule
import app.di.PersistenceModule
import app.util.AppConfig
import app.util.AppUtils
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.db.entity.ThemeDownloadEntity
import com.raltavo.entertainment.freeringtone.data.repository.ThemeApplyRepository
import com.raltavo.entertainment.freeringtone.data.repository.ThemeRepository
import contentserver.ContentServer
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import ui.theme.ThemeViewModel

/** An incoming call opens the call-theme screen, through call screening or the phone-state broadcast. */
@RunWith(RobolectricTestRunner::class)
class CallListenersTest {
    private lateinit var app: MainApplication

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as MainApplication
        app.adManager = AdManager(app, EventTracker(app, ContentType.ADS, ContentGroupType.CATEGORY, "app", "mobile"), "mobile")
        app.preferencesHelper = AppPreferencesHelper(app)
        app.preferencesHelper.showIncomingCallTheme = true
        // The service drops a call within a second of the last one by a process-wide time; each
        // test's clock starts at the same time, so each test starts as a new process would.
        (CallScreeningService::class.java.getDeclaredField("lastCallTimeMillis").apply { isAccessible = true }
            .get(null) as AtomicLong).set(0L)
    }

    /** A screened call as telecom hands it over: its constructor is hidden, so every argument but the handle is a default. */
    private fun incomingCall(number: String): Call.Details {
        // The longest hidden constructor is taken so that every field, the call direction among
        // them, gets an argument; only parameter types are matched, never positions.
        val ctor = Call.Details::class.java.declaredConstructors.maxByOrNull { it.parameterCount }!!
        ctor.isAccessible = true
        var handleSet = false
        val args = ctor.parameterTypes.map { type ->
            when (type) {
                // Every Int parameter gets 0, not only the direction.
                Int::class.javaPrimitiveType -> 0 // callDirection 0 is DIRECTION_INCOMING
                Long::class.javaPrimitiveType -> 0L
                Boolean::class.javaPrimitiveType -> false
                // Every String parameter, the call id among them, gets the same value.
                String::class.java -> "call-1"
                // Only the first Uri parameter gets the tel: handle; any later Uri parameter is
                // null.
                Uri::class.java -> if (!handleSet) { handleSet = true; Uri.fromParts("tel", number, null) } else null
                Bundle::class.java -> Bundle()
                else -> null
            }
        }
        return ctor.newInstance(*args.toTypedArray()) as Call.Details
    }

    @Test
    fun screenedCallOpensTheThemeScreenWithTheNumberAndTurnsOpenAdsOff() {
        // create() runs the service's onCreate, unlike the FCM service test, which skips it.
        val service = Robolectric.buildService(CallScreeningService::class.java).create().get()
        service.onScreenCall(incomingCall("5550100"))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(IncomingCallActivity::class.java.name, started.component!!.className)
        assertEquals("5550100", started.getStringExtra("extra_incoming_number"))
        // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK; Android rejects
        // the start without it.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertFalse(app.adManager.openAdsEnabled)
    }

    @Test
    fun screenedCallShowsNothingWhenTheUserTurnedCallThemesOff() {
        app.preferencesHelper.showIncomingCallTheme = false
        val service = Robolectric.buildService(CallScreeningService::class.java).create().get()
        service.onScreenCall(incomingCall("5550101"))
        // A null next activity means nothing at all was started.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    private fun phoneState(state: String, number: String = "5550102") =
        Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, state)
            .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number)

    @Test
    fun ringingBroadcastOpensTheScreenOnceAndNeedsPhoneAndOverlayPermissions() {
        val receiver = RestartCallListenerReceiver()
        // Without the permissions nothing opens.
        receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING))
        assertNull(shadowOf(app).nextStartedActivity)

        // All three phone permissions and the overlay setting are granted together; this test does
        // not check which one is missing.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS
        )
        ShadowSettings.setCanDrawOverlays(true)
        receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(IncomingCallActivity::class.java.name, started.component!!.className)
        assertEquals("5550102", started.getStringExtra("extra_incoming_number"))

        // A repeated ringing broadcast within a second is dropped; the call's end clears the debounce.
        receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING))
        assertNull(shadowOf(app).nextStartedActivity)
        // IDLE ends the call, so the next ringing opens the screen again right away, now with the
        // new number.
        receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_IDLE))
        receiver.onReceive(app, phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550103"))
        assertEquals("5550103", shadowOf(app).nextStartedActivity.getStringExtra("extra_incoming_number"))
    }

    @Test
    fun aScreenedCallShowsTheAppliedThemesVideoBehindTheCaller() {
        // A theme of the list downloaded and applied as the theme screen does (ThemeApplyFlowTest).
        val server = ContentServer().start()
        try {
            AppConfig.useApiServer(server.url)
            ConfigBuilder.setAssetUrl(server.url)
            com.raltavo.entertainment.freeringtone.deviceOnline(app)
            val api = NetworkModule.provideApiClient()
            val themes = ThemeRepository(app, "device-1", api,
                app.preferencesHelper, HomeViewModel(), app.preferencesHelper, Dispatchers.IO)
            val applier = ThemeApplyRepository(app, api,
                PersistenceModule().provideAppDatabase(app).themeDownloadDao())
            val viewModel = ThemeViewModel(themes, applier, HomeViewModel(), app.preferencesHelper)
            val theme = runBlocking { themes.getThemeCollectionPage(offset = 0, limit = 10) }.data.first().themes.first()
            var downloaded: ThemeDownloadEntity? = null
            // observeForever needs no lifecycle owner; the observer stays attached for the rest of
            // the test.
            viewModel.getDownloadedThemeLiveData().observeForever { downloaded = it }
            viewModel.downloadTheme(theme, AppUtils.getAspectRatio(app))
            // The download runs on Dispatchers.IO while LiveData delivers on the main looper,
            // which runs only when idled: this polls up to 200 × 20 ms, about 4 s.
            repeat(200) { if (downloaded == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
            // The !! fails the test here if the download did not finish within the polling time.
            runBlocking { applier.markThemeApplied(downloaded!!.themeId) }

            val service = Robolectric.buildService(CallScreeningService::class.java).create().get()
            service.onScreenCall(incomingCall("5550104"))
            val started = shadowOf(app).nextStartedActivity
            // setup() takes the activity through create, start and resume with the started intent,
            // so the number extra reaches the screen.
            val screen = Robolectric.buildActivity(IncomingCallActivity::class.java, started).setup().get()
            val video = screen.findViewById<VideoView>(R.id.incomingCallVideo)
            // The video appears asynchronously too, so the same 4 s polling applies.
            repeat(200) { if (video.visibility != View.VISIBLE) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }

            assertEquals(View.VISIBLE, video.visibility)
            assertEquals(downloaded!!.localVideoPath, shadowOf(video).videoPath)
            assertEquals("5550104", screen.findViewById<TextView>(R.id.incomingCallName).text.toString())
        } finally {
            // The server stops in finally, so a failed assertion does not leave it running for
            // later tests.
            server.stop()
        }
    }
}
