package com.raltavo.entertainment.freeringtone.services.worker

import android.app.NotificationManager
import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.lifecycle.NotificationScheduler
import com.raltavo.entertainment.freeringtone.TestMainApplication
import com.raltavo.entertainment.freeringtone.notification.worker.NotifySettingNoti
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID
import java.util.concurrent.Executor

/**
 * WorkManager builds the workers through the factory the app hands it: the ones that take injected
 * values (@HiltWorker) from the app's graph, any other one by itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMainApplication::class)
class InjectedWorkersTest {
    private val app = RuntimeEnvironment.getApplication() as TestMainApplication
    private val direct = Executor { it.run() }

    private fun build(worker: Class<*>, input: Data): ListenableWorker? {
        // The app's factory goes into the parameters as well as building the worker.
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct,
            WorkManagerTaskExecutor(direct), app.workerFactory,
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
        // WorkManager asks the factory first; only when it returns null is the worker built by
        // reflection from its class name.
        return app.workerFactory.createWorkerWithDefaultFallback(app, worker.name, params)
    }

    @Test
    fun injectedWorkersComeFromTheGraphAndRunTheirWork() {
        NotificationScheduler.createNotificationChannel2(app)
        val fcm = build(FCMWorker::class.java, Data.Builder().putString(FCMWorker.TAGS, """{"TITLE":"Hello","MESSAGE":"New tones"}""").build())
        assertTrue(fcm is FCMWorker)
        // The cast to Worker is what gives access to the synchronous doWork.
        assertEquals(ListenableWorker.Result.success(), (fcm as Worker).doWork())
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals("Hello", posted.single().extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString())

        // LoggerWorker reads its entries from the "LocalStorage" preferences file, keyed by the
        // "logger_work" input.
        val prefs = app.getSharedPreferences("LocalStorage", Context.MODE_PRIVATE)
        // commit() writes synchronously, so the entry is there before the worker reads it.
        prefs.edit().putString("log_7", "payload").commit()
        val logger = build(LoggerWorker::class.java, Data.Builder().putString("logger_work", "log_7").build())
        assertTrue(logger is LoggerWorker)
        assertEquals(ListenableWorker.Result.success(), (logger as Worker).doWork())
        // The worker removes the entry after logging it.
        assertNull(prefs.getString("log_7", null))

        // A worker without injected values is built the plain way.
        assertTrue(build(NotifySettingNoti::class.java, Data.EMPTY) is NotifySettingNoti)
    }
}
