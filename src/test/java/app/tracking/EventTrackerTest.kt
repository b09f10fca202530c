package app.tracking

import android.Manifest
import android.os.Bundle
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.DownloadStateType
import com.tp.tracking.event.StatusType
import com.tp.tracking.model.TrackingRing
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Events go through EventTracker to the real Firebase Analytics, read back from its event listener.
 * The measurement service outlives a test and can be left stalled by an earlier test's app, so this
 * class runs in a sandbox of its own (its instrumented packages differ from the other tests').
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.tracking"])
class EventTrackerTest {
    private val logged = LinkedBlockingQueue<Pair<String, Bundle>>()
    private lateinit var tracker: EventTracker
    private val sent = setOf(
        "ev2_g8_screen_duration", "ev2_g2_down", "ev2_g2_in_detail", "ev2_g8_permission", "ev2_g8_openapp"
    )

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Normal permissions are granted at install time on a device.
        shadowOf(app).grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK
        )
        tracker = EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "mobile-id")
        AppMeasurementSdk.getInstance(app).registerOnMeasurementEventListener { origin, name, params, _ ->
            // the measurement service outlives a test: other tests' events may still arrive
            if (origin == "app" && name in sent) logged.add(name to params)
        }
    }

    private fun nextLogged(): Pair<String, Bundle> =
        logged.poll(30, TimeUnit.SECONDS) ?: fail("no event reached analytics") as Nothing

    private fun Bundle.text(key: String) = get(key)?.toString()

    private fun ring(id: String) = TrackingRing().apply { this.id = id; ringInGroup = "Pop" }

    @Test
    fun eventsReachAnalyticsWithTheirParams() {
        tracker.trackScreenDuration("home", 5)
        tracker.trackDownload(ring("12"), DownloadStateType.SUCCESS)

        val (screen, screenParams) = nextLogged()
        assertEquals("ev2_g8_screen_duration", screen)
        assertEquals("home", screenParams.text("tp_screen_name"))
        assertEquals("5", screenParams.text("tp_screen_time"))
        assertEquals("none", screenParams.text("tp_iap_segment"))

        val (download, downloadParams) = nextLogged()
        assertEquals("ev2_g2_down", download)
        assertEquals("12", downloadParams.text("tp_ring_id"))
        assertEquals("success", downloadParams.text("tp_download_state"))
        assertEquals("RingSite", downloadParams.text("tp_content_type"))
        assertEquals("Pop", downloadParams.text("tp_group_category"))
    }

    @Test
    fun filteredRepeatedOrInvalidEventsNeverReachAnalytics() {
        // the device's properties (Robolectric resets them after each test)
        ShadowSystemProperties.override("persist.analytics.stop_events", "ev2_g8_screen_duration")
        ShadowSystemProperties.override("persist.analytics.active_by_country", "jp:ev2_g8_openapp")
        tracker.refreshStopFilters()
        tracker.setCountry("US")

        tracker.trackScreenDuration("home", 5)
        tracker.trackOpenApp(1, StatusType.OK, null)
        tracker.trackDownload(ring("550001"), DownloadStateType.SUCCESS)
        tracker.trackInDetail(1, 2, "home", null, null, null, null)
        tracker.trackInDetail(1, 2, "home", null, null, null, null)
        tracker.trackPermission("notify", 1)
        tracker.setCountry("JP")
        tracker.trackOpenApp(1, StatusType.OK, null)

        assertEquals("ev2_g2_in_detail", nextLogged().first)
        assertEquals("ev2_g8_permission", nextLogged().first)
        assertEquals("ev2_g8_openapp", nextLogged().first)
    }
}
