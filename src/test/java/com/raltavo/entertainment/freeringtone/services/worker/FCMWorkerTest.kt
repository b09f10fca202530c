package com.raltavo.entertainment.freeringtone.services.worker

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.di.NetworkModule
import app.lifecycle.NotificationScheduler
import app.prefs2.AppPreferencesHelper
import com.raltavo.entertainment.freeringtone.TestMainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.LocalStorage
import java.util.UUID
import java.util.concurrent.Executor

/** The earlier app version's FCM worker: posts the pushed title and message; a tap opens the app with the push. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMainApplication::class)
class FCMWorkerTest {
    private val app = RuntimeEnvironment.getApplication() as TestMainApplication
    private val posted get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun work(input: Data): ListenableWorker.Result {
        // A direct executor runs work on the calling thread, so doWork's effects can be checked as
        // soon as it returns.
        val direct = Executor { it.run() }
        // Run attempt 0 and generation 0; the progress and foreground updaters throw, so any call
        // to them fails the test.
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct,
            WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
        // doWork is called directly, with no WorkManager scheduling or constraints.
        return FCMWorker(LocalStorage(app), NetworkModule.provideApiClient(), app, params).doWork()
    }

    @Test
    fun aPushIsPostedAndAMalformedOneIsDropped() {
        app.preferencesHelper = AppPreferencesHelper(app)
        // The channel exists before the worker posts to it.
        NotificationScheduler.createNotificationChannel2(app)
        val push = """{"TITLE":"New tones","MESSAGE":"Twenty new ringtones","id":"7"}"""
        assertEquals(ListenableWorker.Result.success(), work(Data.Builder().putString(FCMWorker.TAGS, push).build()))
        val n = posted.single()
        assertEquals("New tones", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Twenty new ringtones", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // savedIntent is the intent the tap's PendingIntent would deliver.
        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals(FCMWorker.TAGS, tap.getStringExtra("ACTION"))
        // The raw push JSON is passed on unchanged, not re-serialised.
        assertEquals(push, tap.getStringExtra("DATA"))

        // Not JSON, or no push at all: nothing is posted and the work is not retried.
        assertEquals(ListenableWorker.Result.success(), work(Data.Builder().putString(FCMWorker.TAGS, "not json").build()))
        assertEquals(ListenableWorker.Result.success(), work(Data.EMPTY))
        // Still one notification: neither the malformed push nor the empty input posted anything.
        assertTrue(posted.size == 1)
    }
}
