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
import billing.prefs.BillingPresenter
import com.raltavo.entertainment.freeringtone.TestMainApplication
import com.raltavo.entertainment.freeringtone.notification.worker.NotifyDynamicWorker
import com.raltavo.entertainment.freeringtone.notification.worker.NotifySettingNoti
import com.raltavo.entertainment.freeringtone.notification.worker.NotifyReminderUserUsingAppWorker
import com.raltavo.entertainment.freeringtone.notification.worker.NotifyReminderUsingRing
import com.raltavo.entertainment.freeringtone.R
import org.junit.Assert.assertEquals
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

/** The workers of the earlier app version: each posts its notification (or none) when it runs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMainApplication::class)
class G2NotifyWorkersTest {
    private val app = RuntimeEnvironment.getApplication() as TestMainApplication
    private val direct = Executor { it.run() }
    /**
     * Read again on every access: the shadow's list of all notifications posted so far in this
     * test.
     */
    private val posted get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Before
    fun setUp() {
        // A new helper per test on the application object the workers read, so lastOpenTime set by
        // one test cannot reach another.
        app.preferencesHelper = AppPreferencesHelper(app)
        // WorkManager can be initialized once per process, and later tests reuse that instance.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // Drops work queued by earlier tests so single() sees only this test's follow-up; get()
        // blocks until the cancel has finished.
        WorkManager.getInstance(app).cancelAllWork().result.get()
        // The channel must exist before any worker posts to it.
        NotificationScheduler.createNotificationChannel2(app)
    }

    private fun run(worker: Class<out BaseNotifyWorker>, data: Data): ListenableWorker.Result {
        // Built by hand so doWork() runs at once on this thread. The tags are the worker's class
        // name, which queued() looks up, and a "time#dd-MM-yyyy HH:mm" tag. The progress and
        // foreground updaters throw, so a worker that reaches for either fails the test.
        val params = WorkerParameters(
            UUID.randomUUID(), data, listOf(worker.name, "time#01-01-2000 10:00"), WorkerParameters.RuntimeExtras(), 0, 0, direct,
            WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") }
        )
        // Needs the public (Context, WorkerParameters) constructor, the same one WorkManager's
        // default factory calls.
        return worker.getConstructor(Context::class.java, WorkerParameters::class.java).newInstance(app, params).doWork()
    }

    /**
     * Every run carries an "activity_name" for the notification's tap intent; the optional pairs
     * become extra input keys.
     */
    private fun activity(vararg extra: Pair<String, Any?>) =
        Data.Builder().putString("activity_name", Activity::class.java.name).putAll(mapOf(*extra)).build()

    private fun title(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    /**
     * The run above never went through WorkManager, so any ENQUEUED match is a follow-up that the
     * worker queued.
     */
    private fun queued(worker: Class<*>) =
        WorkManager.getInstance(app).getWorkInfosByTag(worker.name).get().filter { it.state == WorkInfo.State.ENQUEUED }

    @Test
    fun saleOffWorkerPostsASaleMessageAndQueuesNextSunday() {
        // The billing prefs are one process-wide object: an active sale that started long ago.
        BillingPresenter.getOrCreate(app).apply { isActiveSaleOffFromConfig = true; lastSaleOffTime = 0L }
        assertEquals(ListenableWorker.Result.success(), run(IAPSaleOffNotifyWorker::class.java, activity()))
        assertTrue(title(posted.single()) in listOf("Premium ringtones on sale", "Your VIP discount is waiting"))
        val next = queued(IAPSaleOffNotifyWorker::class.java).single()
        // The expected tag is built the same way the follow-up is timed, then formatted with the
        // pattern of the time tag in run().
        val target = IAPSaleOffNotifyWorker.companion.nextTargetTime(java.time.DayOfWeek.SUNDAY, false)
        assertTrue(next.tags.contains(target.format(java.time.format.DateTimeFormatter.ofPattern("'time#'dd-MM-yyyy HH:mm"))))
    }

    @Test
    fun saleOffWorkerPostsNothingWhileTheSaleIsOff() {
        // The billing prefs outlive this test, so the finally block switches the sale back on for
        // the tests that follow.
        BillingPresenter.getOrCreate(app).isActiveSaleOffFromConfig = false
        try {
            assertEquals(ListenableWorker.Result.failure(), run(IAPSaleOffNotifyWorker::class.java, activity()))
            assertTrue(posted.isEmpty())
        } finally {
            BillingPresenter.getOrCreate(app).isActiveSaleOffFromConfig = true
        }
    }

    @Test
    fun noelWorkerIsSilentOutsideItsDates() {
        assertEquals(ListenableWorker.Result.failure(), run(NoelNotifyWorker::class.java, activity()))
        assertTrue(posted.isEmpty())
        // A failed run queues no follow-up either.
        assertTrue(queued(NoelNotifyWorker::class.java).isEmpty())
    }

    @Test
    fun dynamicAndSettingRemindersPostTheirTexts() {
        // The "notify_dynamic" value turns up in the tracking tag: "3" gives "dynamic_3D".
        assertEquals(ListenableWorker.Result.success(), run(NotifyDynamicWorker::class.java, activity("notify_dynamic" to "3")))
        assertEquals(app.getString(com.raltavo.entertainment.freeringtone.R.string.dynamic_d01), title(posted.last()))
        val tapIntent = shadowOf(posted.last().contentIntent).savedIntent
        assertEquals("dynamic_3D", tapIntent.getStringExtra("notify_tracking_tag"))

        assertEquals(ListenableWorker.Result.success(), run(NotifySettingNoti::class.java, activity()))
        assertEquals(app.getString(com.raltavo.entertainment.freeringtone.R.string.noti_content_setting), title(posted.last()))
        // Without an activity to open there is nothing to post.
        assertEquals(ListenableWorker.Result.failure(), run(NotifySettingNoti::class.java, Data.EMPTY))
        assertEquals(2, posted.size)
    }

    private fun text(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun reminderOfUseTakesARandomMessageWithinADayAndTheFixedOneAfter() {
        val randomTitles = listOf(
            R.string.reportmodules_n_d1_h7, R.string.commmodules_n_d1_h8, R.string.mediamodules_n_d1_h9,
            R.string.notememodules_n_d1_h10, R.string.reportmodules_n_d1_h11, R.string.reportmodules_n_d1_h12,
            R.string.commcontent_n_d2
        ).map { app.getString(it) }
        // Opened one minute ago, well within a day, so the title comes from the random set.
        app.preferencesHelper.lastOpenTime = System.currentTimeMillis() - 60_000L
        assertEquals(ListenableWorker.Result.success(), run(NotifyReminderUserUsingAppWorker::class.java, activity()))
        assertTrue(title(posted.last()) in randomTitles)
        assertEquals("notify_reminder_user", shadowOf(posted.last().contentIntent).savedIntent.getStringExtra("notify_tracking_tag"))

        // Two days since the last open: the fixed message.
        app.preferencesHelper.lastOpenTime = System.currentTimeMillis() - 2 * 24 * 3600_000L
        assertEquals(ListenableWorker.Result.success(), run(NotifyReminderUserUsingAppWorker::class.java, activity()))
        assertEquals(app.getString(R.string.commcontent_n_d2), title(posted.last()))
        assertEquals(app.getString(R.string.commcontent_n_d2_2), text(posted.last()))
        // Without "activity_name" it fails and posts nothing, so the count stays at two.
        assertEquals(ListenableWorker.Result.failure(), run(NotifyReminderUserUsingAppWorker::class.java, Data.EMPTY))
        assertEquals(2, posted.size)
    }

    @Test
    fun ringReminderPostsItsText() {
        assertEquals(ListenableWorker.Result.success(), run(NotifyReminderUsingRing::class.java, activity()))
        assertEquals(app.getString(R.string.notify_reminder_using_ring), title(posted.single()))
        assertEquals(app.getString(R.string.notify_reminder_using_ring_content), text(posted.single()))
        assertEquals("notify_reminder_using_ring", shadowOf(posted.single().contentIntent).savedIntent.getStringExtra("notify_tracking_tag"))
    }
}
