package app.util

import app.event.PlayLimitEvent
import app.prefs2.AppPreferencesHelper
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.DataUser
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    /**
     * The default application here is MainApplication, so the cast holds.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val session = HomeViewModel()
    private val posted = mutableListOf<PlayLimitEvent>()

    @Subscribe
    fun onLimit(event: PlayLimitEvent) {
        posted += event
    }

    @Before
    fun start() {
        // HomeViewModel reads preferences through the application, so they are set before each
        // test.
        app.preferencesHelper = AppPreferencesHelper(app)
        // Registered so posted PlayLimitEvents land in the posted list; unregistered after each
        // test.
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() = EventBus.getDefault().unregister(this)

    @Test
    fun playsPastTheDailyLimitAreRefusedAndPostTheLimitEvent() {
        val prefs = app.preferencesHelper
        // At 9 of 10, the next counted play reaches 10 and is allowed. The one after reaches 11
        // and is refused, so a refusal still counts.
        prefs.countPlayInDay = 9
        prefs.maxPlayInDay = 10
        val online = Ringtone("r1", "Ring", "url")

        assertTrue(session.checkDailyPlayLimit(online, false))
        assertEquals(10, prefs.countPlayInDay)
        // Opening the detail screen checks without counting.
        assertTrue(session.checkDailyPlayLimit(online, true))
        assertFalse(session.checkDailyPlayLimit(online, false))
        assertEquals(11, prefs.countPlayInDay)
        // Only the refused play posts the event.
        assertEquals(1, posted.size)
        // Offline ringtones are never counted.
        assertTrue(session.checkDailyPlayLimit(online.copy(onlineRing = 0), false))
        assertEquals(11, prefs.countPlayInDay)
    }

    @Test
    fun threeHundredPlaysLowerTheDailyLimitTo200() {
        val prefs = app.preferencesHelper
        // 299 + 1 reaches 300, which lowers the limit from 250 to 200, and the play is refused.
        prefs.countPlayInDay = 299
        prefs.maxPlayInDay = 250
        assertFalse(session.checkDailyPlayLimit(Ringtone("r1", "Ring", "url"), false))
        assertEquals(200, prefs.maxPlayInDay)
    }

    @Test
    fun theUserIsEmittedOnlyOnceTokenCountryAndOnboardingAreKnown() {
        session.setAuthToken("t")
        session.setCountry("US")
        // Nothing is emitted until the token, country and onboarding are all known.
        assertNull(session.userFlow.replayCache.firstOrNull())
        session.setOnboardingDone(true)
        assertEquals(DataUser("t", "US"), session.userFlow.replayCache.single())
    }

    @Test
    fun theCooldownHoldsPlaysBackUntilItHasPassed() {
        // A new session has no recent play, so the cooldown counts as elapsed.
        assertTrue(session.isCooldownElapsed())
        session.lastPlayTime = System.currentTimeMillis()
        assertFalse(session.isCooldownElapsed())
        // Exactly cooldownMillis ago already counts as elapsed.
        session.lastPlayTime = System.currentTimeMillis() - session.cooldownMillis
        assertTrue(session.isCooldownElapsed())
    }
}
