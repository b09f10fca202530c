package com.raltavo.entertainment.notification.worker

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.lifecycle.NotificationScheduler
import app.prefs2.AppPreferencesHelper
import com.raltavo.entertainment.commons.AppInfo
import com.raltavo.entertainment.freeringtone.TestMainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID
import java.util.concurrent.Executor

/**
 * The current workers: each posts on the app's channel, and the chained ones queue their next run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMainApplication::class)
class NotificationWorkersTest {
    private val app = RuntimeEnvironment.getApplication() as TestMainApplication
    private val direct = Executor { it.run() }
    /**
     * Read again on every access: everything posted so far in this test.
     */
    private val posted get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Before
    fun setUp() {
        // A new helper per test, so showNotification turned off below cannot reach later tests.
        app.preferencesHelper = AppPreferencesHelper(app)
        // WorkManager is initialized once per process and reused.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // Clears work queued by earlier tests; get() waits until the cancel has finished.
        WorkManager.getInstance(app).cancelAllWork().result.get()
        NotificationScheduler.createNotificationChannel2(app)
    }

    private fun run(worker: Class<out BaseNotifyWorker>, data: Data): ListenableWorker.Result {
        // Built by hand so doWork() runs synchronously. The first tag is the worker class name
        // that the lookups below use. Progress and foreground calls throw.
        val params = WorkerParameters(
            UUID.randomUUID(), data, listOf(worker.name, "time#01-01-2000 10:00"), WorkerParameters.RuntimeExtras(), 0, 0, direct,
            WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") }
        )
        return worker.getConstructor(Context::class.java, WorkerParameters::class.java).newInstance(app, params).doWork()
    }

    /**
     * "activity_name" is what a worker needs to build its tap intent; without it, a worker posts
     * nothing.
     */
    private fun activity(vararg extra: Pair<String, Any?>) =
        Data.Builder().putString("activity_name", Activity::class.java.name).putAll(mapOf(*extra)).build()

    private fun title(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    @Test
    fun eachScheduledWorkerPostsItsNotificationOnTheAppChannel() {
        val workers = listOf(
            RemindOpenAppNotifyWorker::class.java, SaturdayNotifyWorker::class.java, SundaySaleOffNotifyWorker::class.java,
            NotifyAfter10mWorker::class.java, NotifyAfter30mWorker::class.java, NotifyD1SaleOffWorker::class.java,
            NotifyRemindByVipWorker::class.java
        )
        // Every worker gets the same intervals; the count check shows that each run posts exactly
        // one notification.
        workers.forEachIndexed { i, worker ->
            assertEquals(worker.simpleName, ListenableWorker.Result.success(), run(worker, activity("intervals" to longArrayOf(1, 1, 2, 3, 7))))
            assertEquals(worker.simpleName, i + 1, posted.size)
            assertEquals(AppInfo.NOTIFICATION_CHANNEL_ID, posted.last().channelId)
        }
        // Compared sorted because the order of the posts is not under test; "VIP sale-off" comes
        // from two different workers.
        assertEquals(
            listOf("New ringtones today", "Weekend mood", "VIP sale-off", "Still looking for a ringtone?", "VIP is waiting", "VIP sale-off", "Your VIP ringtones").sorted(),
            posted.map(::title).sorted()
        )
        // The 10 and 30 minute reminders come once a day.
        assertNull(NotifyAfter10mWorker.nextTime())
        assertNull(NotifyAfter30mWorker.nextTime())
    }

    @Test
    fun weeklyAndReminderChainsQueueTheirNextRun() {
        run(SaturdayNotifyWorker::class.java, activity())
        val next = WorkManager.getInstance(app).getWorkInfosByTag(SaturdayNotifyWorker::class.java.name).get().single { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(WorkInfo.State.ENQUEUED, next.state)
        // skipToday = true gives the following Saturday, not today.
        assertTrue(next.tags.contains(SaturdayNotifyWorker.nextTime(skipToday = true).format(java.time.format.DateTimeFormatter.ofPattern("'time#'dd-MM-yyyy HH:mm"))))

        // The second reminder (D2) shows the second entry of raw/notification.
        run(RemindOpenAppNotifyWorker::class.java, activity("intervals" to longArrayOf(1, 1, 2, 3, 7), "interval_index" to 1))
        assertTrue(posted.map(::title).contains("Trending now"))
        // Exactly one follow-up, with no duplicate from the chain.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(RemindOpenAppNotifyWorker::class.java.name).get().count { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test
    fun withoutAnActivityToOpenNothingIsPosted() {
        assertEquals(ListenableWorker.Result.failure(), run(NotifyRemindByVipWorker::class.java, Data.EMPTY))
        assertTrue(posted.isEmpty())
    }

    @Test
    fun schedulerQueuesTheWorkersWithTheirTags() {
        val wm = WorkManager.getInstance(app)
        NotificationScheduler.scheduleNotify(app, Activity::class.java, SaturdayNotifyWorker::class.java)
        NotificationScheduler.scheduleNotify10mAfterUsingApp(app, Activity::class.java, true)
        NotificationScheduler.scheduleNotifyRemindByVip(app, Activity::class.java)
        // Scheduling enqueues off this thread, so the test polls for up to ten seconds until all
        // three tags show up.
        val deadline = System.currentTimeMillis() + 10_000
        fun queued(tag: String) = wm.getWorkInfosByTag(tag).get().filter { it.state == WorkInfo.State.ENQUEUED }
        while (System.currentTimeMillis() < deadline &&
            (queued("local_notify").isEmpty() || queued("notify_after_10m").isEmpty() || queued("notify_remind_by_vip").isEmpty())
        ) Thread.sleep(50)
        // Work under "local_notify" also carries the class name of the worker it runs.
        assertTrue(queued("local_notify").single().tags.contains(SaturdayNotifyWorker::class.java.name))
        assertEquals(1, queued("notify_after_10m").size)
        assertEquals(1, queued("notify_remind_by_vip").size)

        // With notifications switched off, scheduling cancels instead.
        app.preferencesHelper.showNotification = false
        NotificationScheduler.scheduleNotifyRemindByVip(app, Activity::class.java)
        // The cancel is asynchronous too; this waits up to five seconds more.
        while (System.currentTimeMillis() < deadline + 5_000 && queued("notify_remind_by_vip").isNotEmpty()) Thread.sleep(50)
        assertTrue(queued("notify_remind_by_vip").isEmpty())
    }
}
