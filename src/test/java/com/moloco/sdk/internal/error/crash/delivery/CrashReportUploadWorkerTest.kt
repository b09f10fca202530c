package com.moloco.sdk.internal.error.crash.delivery

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.moloco.sdk.internal.error.crash.CrashReportingTunables
import com.moloco.sdk.internal.error.crash.data.CrashReportRepositoryImpl
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb
import com.moloco.sdk.internal.error.crash.data.local.CrashReportLocalDataSourceImpl
import com.moloco.sdk.internal.error.crash.model.CrashReport
import com.raltavo.entertainment.freeringtone.TestMainApplication
import com.raltavo.entertainment.freeringtone.deviceOnline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import okio.GzipSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * The crash-report upload worker, built by the app's WorkManager factory as WorkManager builds it
 * for an enqueued request, against the stand-in crash-report server (MockWebServer) on loopback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMainApplication::class)
class CrashReportUploadWorkerTest {
    private val app = RuntimeEnvironment.getApplication() as TestMainApplication
    /**
     * Each test queues the exact responses it expects. A request with nothing queued would get no
     * scripted answer.
     */
    private val server = MockWebServer()
    private lateinit var repository: CrashReportRepositoryImpl

    @Before
    fun setUp() {
        // Marks the device as connected before any run.
        deviceOnline(app)
        server.start()
        // The tests use this repository over the shared database to seed rows and to check that
        // they were removed.
        repository = CrashReportRepositoryImpl(
            CrashReportLocalDataSourceImpl(CrashReportDb.getDatabase(app).crashReportDao()),
        ) { CrashReportingTunables.DEFAULT }
        // Clears work left over from earlier tests so unique-work lookups see only this test's
        // requests. get() blocks until the cancel is applied.
        WorkManager.getInstance(app).cancelAllWork().result.get()
    }

    @After
    fun tearDown() {
        server.shutdown()
        // Each test is a new process: its database closes with it.
        CrashReportDb.getDatabase(app).close()
        // The database singleton lives in the static INSTANCE. Setting it to null makes the next
        // getDatabase open a new database instead of returning the closed one.
        CrashReportDb::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    // The save blocks on the database, so it runs off the main thread, as a crash handler's does.
    private fun store(eventId: String): Long = runBlocking(Dispatchers.IO) {
        // Returns the new row id, and !! fails the test if the save returns null. The event time
        // is in seconds, the save time in milliseconds, and the endpoint is the local server.
        repository.saveReport(
            CrashReport(eventId, System.currentTimeMillis() / 1000), "1.0", server.url("/api/7/envelope/").toString(),
            System.currentTimeMillis(),
        )!!
    }

    /**
     * Builds the input WorkManager would give an enqueued request: row id, event id and the given
     * run-attempt count.
     */
    private fun run(rowId: Long, eventId: String?, attempt: Int = 0): Result {
        val input = Data.Builder().putLong(CrashReportUploadWorker.KEY_ROW_ID, rowId)
            .putString(CrashReportUploadWorker.KEY_EVENT_ID, eventId).build()
        // Everything runs on the calling thread, so startWork needs no background executor.
        val direct = Executor { it.run() }
        // The progress and foreground updaters throw, so a worker that calls either one fails the
        // test.
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), attempt, 0,
            direct, WorkManagerTaskExecutor(direct), app.workerFactory,
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
        // If the app's factory returns null, construction falls back to reflection. The type check
        // below only confirms the class.
        val worker = app.workerFactory.createWorkerWithDefaultFallback(app, CrashReportUploadWorker::class.java.name, params)
        assertTrue(worker is CrashReportUploadWorker)
        // A 20-second cap makes a hung upload fail the test instead of blocking it.
        return (worker as ListenableWorker).startWork().get(20, TimeUnit.SECONDS)
    }

    @Test
    fun storedReportIsUploadedToTheServerAndRemoved() {
        CrashReportingPrefs.setDeliveryEnabled(app, true)
        val rowId = store("ev-1")
        server.enqueue(MockResponse().setResponseCode(200))

        assertEquals(Result.success(), run(rowId, "ev-1"))

        // With a timeout, takeRequest returns null when nothing arrived, and !! turns that into a
        // failure.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/api/7/envelope/", request.path)
        assertEquals("application/x-sentry-envelope", request.getHeader("Content-Type"))
        assertEquals("gzip", request.getHeader("Content-Encoding"))
        // The body is gzip-compressed and has one JSON object per line: the envelope header, the
        // item header, then the event.
        val lines = Buffer().apply { writeAll(GzipSource(request.body)) }.readUtf8().lines()
        assertTrue(lines[0], lines[0].startsWith("{\"event_id\":\"ev-1\",\"sent_at\":"))
        assertTrue(lines[1], lines[1].startsWith("{\"type\":\"event\""))
        assertTrue(lines[2], lines[2].contains("\"event_id\":\"ev-1\""))
        // A 200 response deletes the stored row.
        assertNull(runBlocking { repository.loadReport(rowId) })
    }

    @Test
    fun disabledDeliveryFails() {
        CrashReportingPrefs.setDeliveryEnabled(app, false)
        // Disabled delivery gives failure rather than retry, and sends nothing.
        assertEquals(Result.failure(), run(store("ev-2"), "ev-2"))
        assertEquals(0, server.requestCount)
    }

    @Test
    fun unknownConfigRetriesUntilTheAttemptCap() {
        // The delivery preference is never set here. Attempt 9 still retries and attempt 10 fails,
        // so the cap falls between them.
        val rowId = store("ev-3")
        assertEquals(Result.retry(), run(rowId, "ev-3", attempt = 9))
        assertEquals(Result.failure(), run(rowId, "ev-3", attempt = 10))
        assertEquals(0, server.requestCount)
    }

    @Test
    fun reportAtItsAttemptLimitIsDroppedWithSuccess() {
        CrashReportingPrefs.setDeliveryEnabled(app, true)
        val limit = CrashReportingTunables.DEFAULT.maxDeliveryAttempts
        val below = store("ev-4")
        val atLimit = store("ev-5")
        runBlocking {
            // The first report gets one attempt fewer than the limit; the second has reached the
            // limit.
            repeat(limit - 1) { repository.recordFailedAttempt(below) }
            repeat(limit) { repository.recordFailedAttempt(atLimit) }
        }
        // Only one response is queued, so a request for the second report would find none.
        server.enqueue(MockResponse().setResponseCode(200))

        // One attempt left: still sent.
        assertEquals(Result.success(), run(below, "ev-4"))
        assertEquals(1, server.requestCount)
        // None left: dropped without a request, and the run ends with success.
        assertEquals(Result.success(), run(atLimit, "ev-5"))
        assertEquals(1, server.requestCount)
        // A report dropped at its limit is also deleted.
        assertNull(runBlocking { repository.loadReport(atLimit) })
    }

    @Test
    fun rateLimitedReportIsEnqueuedAgainWithTheRemainingDelay() {
        CrashReportingPrefs.setDeliveryEnabled(app, true)
        val rowId = store("ev-6")
        // Retry-After is given in seconds: 120 here.
        server.enqueue(MockResponse().setResponseCode(429).setHeader("Retry-After", "120"))

        // Re-enqueuing a delayed request counts as success, not a WorkManager retry.
        assertEquals(Result.success(), run(rowId, "ev-6"))

        // The unique-work name is "moloco_crash_report_" plus the event id. single() fails if
        // there is none or more than one.
        val queued = WorkManager.getInstance(app).getWorkInfosForUniqueWork("moloco_crash_report_ev-6").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, queued.state)
        // The delay is the time remaining out of 120 s, allowing up to 10 s between the response
        // and this check.
        assertTrue("${queued.initialDelayMillis}", queued.initialDelayMillis in 110_000..120_000)
        // durationMillis holds a wall-clock time later than now plus 110 s.
        assertTrue(runBlocking { repository.loadReport(rowId) }!!.durationMillis > System.currentTimeMillis() + 110_000)
    }

    @Test
    fun aThrowIsRetried() {
        CrashReportingPrefs.setDeliveryEnabled(app, true)
        // This is a global hook, so it is restored in finally for the tests that follow.
        val factory = CrashReportDeliveryFactory.uploaderFactory
        // Any throw while building the uploader ends the run with retry, not failure.
        CrashReportDeliveryFactory.uploaderFactory = { throw IllegalStateException("storage unavailable") }
        try {
            assertEquals(Result.retry(), run(store("ev-7"), "ev-7"))
        } finally {
            CrashReportDeliveryFactory.uploaderFactory = factory
        }
    }
}
