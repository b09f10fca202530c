/*
 * Robolectric tests of ConfigManager.fetchConfig against a local ContentServer. Each test points
 * ConfigManager.ipInfoUrl at a path on that server, runs one fetch, and checks the parsed
 * commonInfo and the country code. The first test shows that the JSON given as the remote default
 * wins over the default config, and that the country comes from the lookup. The second shows that
 * unreadable JSON leaves timeWaitLoadReward at 7, and that a failed lookup keeps the country
 * passed in.
 */
package app.config2

import android.Manifest
import android.os.Looper
import app.tracking.EventTracker
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import contentserver.ContentServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class ConfigManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = ContentServer().start()
    private val manager = run {
        // Analytics is one per process: these events would reach other tests' listeners.
        ShadowSystemProperties.override("persist.analytics.stop_events", "ev2_g5_loadconfig,ev2_g6_loadcountry")
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK)
        ConfigManager(app, EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "mobile-id"), CommonInfo::class.java)
    }

    @After
    fun stop() {
        // Each test starts its own server through the field initialiser, so each one is stopped
        // here.
        server.stop()
    }

    /** Runs fetchConfig and waits for both its steps; returns the JSON handed to onFetched. */
    private fun fetch(key: String, defaults: Map<String, Any>, defaultConfig: String): String {
        var fetched = ""
        val done = CountDownLatch(2)
        manager.fetchConfig(key, "", "", true, "", "VN", { fetched = it; done.countDown() }, defaultConfig, defaults, {}, { done.countDown() })
        // Robolectric's main looper is paused, so posted callbacks run only when it is idled. The
        // loop idles it every 50 ms until both count-downs happen, with no overall timeout.
        while (!done.await(50, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle()
        return fetched
    }

    @Test
    fun theConfigSetAsRemoteDefaultIsParsedAndTheCountryComesFromIpinfo() {
        ConfigManager.ipInfoUrl = server.url + "ipinfo/json"
        val remote = """{"timeWaitLoadReward":3,"countrySupportDataRingSite":"VN,US"}"""

        // The key "configs_a" maps to the remote JSON in the defaults, so the fetched text is that
        // JSON and its 3 replaces the 9.
        assertEquals(remote, fetch("configs_a", mapOf("configs_a" to remote), """{"timeWaitLoadReward":9}"""))
        assertEquals(3, manager.commonInfo.timeWaitLoadReward)
        assertTrue(manager.commonInfo.getSupportRingSiteGroup("US"))
        assertEquals("US", manager.getCountryCode())
    }

    @Test
    fun anUnreadableConfigKeepsTheDefaultsAndAFailedLookupKeepsTheGivenCountry() {
        ConfigManager.ipInfoUrl = server.url + "no-such-service"

        fetch("configs_b", emptyMap(), "{not json")
        assertEquals(7, manager.commonInfo.timeWaitLoadReward)
        // "VN" is the country passed to fetchConfig in fetch(), kept here because the lookup path
        // does not exist.
        assertEquals("VN", manager.getCountryCode())
    }
}
