/*
 * Builds the detail view model on an in-memory database with its real download, set and content
 * repositories. It checks favouriting, setting a sound by type code and a failed download through
 * the LiveData the model posts. The model works on IO threads and posts its results back, so each
 * check waits in await while the main looper runs. The shared ringtone already points at a small
 * cached file and is marked downloaded, so the set tests need no download first.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import android.media.RingtoneManager
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Room
import app.config2.ConfigManager
import app.di.NetworkModule
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.TestMainApplication
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.repository.DownloadRepositoryImpl
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import com.raltavo.entertainment.freeringtone.data.repository.SetRingtoneRepositoryImpl
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.SetRingType
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Main-thread queries are allowed so the tests can read the DAO with runBlocking on their own
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val session = HomeViewModel()
    private val preferences = AppPreferencesHelper(app)
    private val apiClient = NetworkModule.provideApiClient()
    private val tracker = EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "mobile-id")
    /**
     * The download repository and the model share the database's DAO and the same session object.
     */
    private val viewModel = DetailViewModel(
        db.ringtoneDao(), session, DownloadRepositoryImpl(apiClient, db.ringtoneDao(), session),
        SetRingtoneRepositoryImpl(app),
        RingtoneRepository("mobile-id", apiClient, preferences, session, ConfigManager(app, tracker, CommonInfo::class.java), app),
        preferences,
    )
    private val ringtone = Ringtone(id = "c1-r01", name = "Relaxing Piano 1").apply {
        // The file exists with 64 bytes before any set, so setting reads from it instead of
        // downloading.
        file = File(app.cacheDir, "down_Relaxing_Piano_1.wav").apply { writeBytes(ByteArray(64)) }.absolutePath
        onlineRing = 0
    }

    /** Runs the main looper while the view model's IO work finishes, until [live] holds a value. */
    private fun <T> await(live: LiveData<T>): T {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // Checked after each idle so that a value posted during the idle is returned; 200
            // rounds of 10 ms give about 2 s of looper clock before the wait fails.
            live.value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value")
    }

    @Test
    fun favouriteTogglesTheStoredRingtone() {
        viewModel.setFavorite(ringtone)
        assertEquals(1, await(viewModel.favoriteLiveData).favorite)
        // Exactly one row for the id, so favouriting stores the ringtone rather than only flagging
        // it in memory.
        assertEquals(1, runBlocking { db.ringtoneDao().getAllRingtones() }.count { it.id == "c1-r01" })
    }

    @Test
    fun typeCodeOneSetsTheNotificationSoundAndTracksItAsSms() {
        viewModel.onSetRingtone(1, ringtone, null)
        val result = await(viewModel.setRingtoneSuccessLiveData)
        assertEquals(result.savedUri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION))
        // Code 1 leaves the phone ringtone untouched.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
        // setRingType is written on the passed ringtone itself.
        assertEquals(SetRingType.SMS, ringtone.setRingType)
    }

    @Test
    fun aDownloadTheServerRefusesEndsAsFailed() {
        val missing = Ringtone(id = "c1-r99", name = "Missing Tone").apply {
            url = TestMainApplication.contentServer.url + "audio/missing.mp3"
        }
        // the cache download answers 404, then the download proper does too
        viewModel.downloadCache(missing)
        viewModel.callCopyFileOrRetryDownload(missing, "")
        // The failure posts true, and the ringtone's file stays unset.
        assertEquals(true, await(viewModel.downloadFailedLiveData))
        assertNull(missing.file)
    }

    @Test
    fun anUnknownTypeCodeSetsNothingAndCodeZeroSetsTheAlarm() {
        viewModel.onSetRingtone(7, ringtone, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // 300 ms of looper clock gives any work posted for code 7 time to land; nothing did, so
        // the LiveData is still empty.
        assertNull(viewModel.setRingtoneSuccessLiveData.value)

        viewModel.onSetRingtone(0, ringtone, null)
        val result = await(viewModel.setRingtoneSuccessLiveData)
        // Code 0 writes the alarm sound, and the saved URI the model reports is the one now set.
        assertEquals(result.savedUri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM))
        assertEquals(SetRingType.ALARM, ringtone.setRingType)
    }
}
