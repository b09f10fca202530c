package io.cloudx.sdk.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import io.cloudx.sdk.internal.common.service.AppInForegroundState
import io.cloudx.sdk.internal.httpclient.CloudXHttpClient
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Prepares commonly needed SDK services after the publisher app starts, to lower first-load latency.
 *
 * Warm-up that requires a foreground waits for [Lifecycle.Event.ON_START] of
 * [ProcessLifecycleOwner] (or the first Activity start); expensive work runs on daemon warm threads.
 *
 * The logic lives in [Engine] (lifecycle / foreground / threading are injected);
 * the [StartupWarm] object delegates to it from the real app hooks.
 */
internal object StartupWarm {

    private const val THREAD_NAME = "CloudXStartupWarm"

    interface Work {
        /** Cheap warm-up of device signals. Called directly from [Engine.onInitialize] and on a
         *  warm thread from [Engine.onProcessStart]. */
        fun immediate(appContext: Context)

        /** Resolve the User-Agent. Called on a warm thread once the main looper is idle after the
         *  first foreground transition, unless the engine was deinitialized by then. */
        fun resolveUserAgent(appContext: Context)

        /** Heavier device-signal warm-up. Runs on a warm thread, only the FIRST time the process
         *  is foreground. */
        fun foreground(appContext: Context)

        /** Prepares the auction host. Runs on a warm thread. */
        fun prewarmHost(appContext: Context)
    }

    /** Main-thread primitives; Android-bound impl in production, fake in tests. */
    interface MainThread {
        fun isCurrent(): Boolean
        fun post(block: () -> Unit)

        /** Run [block] once the main looper is idle. */
        fun runWhenIdle(block: () -> Unit)
    }

    @Suppress("TooManyFunctions")
    class Engine(
        private val lifecycle: () -> Lifecycle,
        private val processImportance: () -> Int,
        private val main: MainThread,
        private val work: Work,
        private val startThread: (name: String, body: () -> Unit) -> Unit,
        private val onFirstActivityStart: (appContext: Context, block: () -> Unit) -> Unit,
        private val prewarmHostAtProcessStart: Boolean,
    ) {
        /**
         * Context passed to the latest [onProcessStart] or [onInitialize].
         */
        @Volatile
        private var appContext: Context? = null

        /**
         * `true` once [onDeinitialize] ran. Never reset.
         * Lets the deferred [MainThread.runWhenIdle] resolveUserAgent skip after deinitialization.
         */
        @Volatile
        private var deinitialized: Boolean = false

        private val observing = AtomicBoolean(false)
        private val foregroundDone = AtomicBoolean(false)

        /** True while a host prewarm is pending; cleared when it is started, so it runs at most once. */
        private val hostPrewarmPending = AtomicBoolean(false)

        /** True once the first-Activity-start waiter is registered (at most once). */
        private val awaitingActivityStart = AtomicBoolean(false)

        /** If the process lifecycle state is unknown or still INITIALIZED, run the foreground batch
         *  now when the process importance is already visible; otherwise defer it to the first
         *  Activity start via [onFirstActivityStart]. */
        @Suppress("TooGenericExceptionCaught") // Lifecycle access must never fail SDK init
        private fun awaitActivityStartIfUnattached(appContext: Context) {
            // A throwing lifecycle accessor yields null and is treated like INITIALIZED, so the
            // importance check or the Activity-start fallback still gets a chance.
            val state = runCatching { lifecycle().currentState }.getOrNull()
            // Any state past INITIALIZED means the process lifecycle is attached and the observer
            // registered in observe() will deliver ON_START, so no fallback is needed.
            if (state != null && state != Lifecycle.State.INITIALIZED) return
            // Lifecycle unknown (or at the INITIALIZED baseline): check the process importance
            // through the [processImportance] seam; a failure counts as not visible.
            val visible = runCatching { AppInForegroundState.isVisibleImportance(processImportance()) }
                .getOrElse { false }
            // Already visible but the lifecycle has not caught up: run now instead of waiting for
            // an Activity start that may have happened before registration.
            if (visible) {
                runForeground()
                return
            }
            // CAS so a second call can't install another first-Activity-start callback.
            if (!awaitingActivityStart.compareAndSet(false, true)) return
            // If the context is not an Application, onFirstActivityStart returns without
            // registering, yet the flag stays set, so no later call retries the registration.
            runCatching { onFirstActivityStart(appContext) { runForeground() } }
                .onFailure { awaitingActivityStart.set(false) }    // allow a later retry after a failed registration
        }

        /** Register for `ON_START` on the process lifecycle (at most once; a failed registration
         * may be retried). The observer is never removed. */
        @Suppress("TooGenericExceptionCaught") // SDK never fails init over lifecycle registration
        private fun observe() {
            // The flag is set before addObserver so concurrent or repeated calls from onInitialize
            // and onProcessStart register only one observer.
            if (!observing.compareAndSet(false, true)) return
            runCatching {
                lifecycle().addObserver(
                    LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_START) runForegroundIfStarted()
                    },
                )
            }.onFailure { observing.set(false) }
        }

        /** Run [block] on the main thread, exception-isolated: a misbehaving [MainThread]
         *  must never fail SDK init. */
        @Suppress("TooGenericExceptionCaught") // Arbitrary main-thread dispatch must never fail SDK init
        private fun onMain(block: () -> Unit) {
            runCatching {
                // Runs inline when already on the main thread so onInitialize registers the
                // observer synchronously; otherwise it is queued behind pending main-thread work.
                if (main.isCurrent()) block() else main.post(block)
            }
        }

        /**
         * Start the pending host prewarm and, the first time only, the foreground batch on a warm
         * thread; after the first foreground batch, schedule User-Agent resolution for when the main
         * looper is idle.
         */
        @Suppress("TooGenericExceptionCaught") // Foreground/thread dispatch must never fail SDK init
        private fun runForeground() {
            // Without a stored context there is nothing to warm; the claims below stay untouched
            // so a later call after onInitialize or onProcessStart can still run them.
            val ctx = appContext ?: return
            // Each task is claimed by the first caller that gets here.
            val hostDue = hostPrewarmPending.compareAndSet(true, false)
            // Set before the thread starts, so the foreground batch and the User-Agent scheduling
            // happen at most once per engine even when ON_START, the state pull and the first
            // Activity start all reach this method.
            val foregroundDue = foregroundDone.compareAndSet(false, true)
            // Both tasks already claimed: no thread is started, so repeated foreground signals
            // cost only two CAS operations.
            if (!hostDue && !foregroundDue) return
            // Heavy work belongs on a warm thread, never the main thread.
            startThread(THREAD_NAME) {
                if (hostDue) work.prewarmHost(ctx)
                if (foregroundDue) work.foreground(ctx)
            }
            if (foregroundDue) {
                // Idle-gated, then resolved on a warm thread. Skipped once deinitialized.
                main.runWhenIdle { if (!deinitialized) startThread(THREAD_NAME) { work.resolveUserAgent(ctx) } }
            }
        }

        /** Run the foreground batch if the process lifecycle is already at least STARTED. */
        @Suppress("TooGenericExceptionCaught")
        private fun runForegroundIfStarted() {
            // An unreadable lifecycle state is treated as not started; the observer or the
            // fallback path covers that case.
            val state = runCatching { lifecycle().currentState }.getOrNull() ?: return
            if (state.isAtLeast(Lifecycle.State.STARTED)) runForeground()
        }

        fun onDeinitialize() {
            // One-way: a later onInitialize does not clear it, so User-Agent resolution stays
            // disabled for this engine.
            deinitialized = true
        }

        /** Stores the context and runs the immediate warm-up; all foreground-dependent warm-up is
         *  registered on the main thread via `onMain`. */
        @Suppress("TooGenericExceptionCaught") // Defensive: a Work.immediate throw must not reach initAds
        fun onInitialize(appContext: Context) {
            // Stored before any dispatch so runForeground, possibly triggered right away on the
            // main thread, finds a context.
            this.appContext = appContext
            // A misbehaving Work implementation must never fail SDK init.
            runCatching { work.immediate(appContext) }
                .onFailure { runCatching { Log.w("CloudX", "Skipped a startup warm-up", it) } }
            // Lifecycle observers must be added on the main thread, so registration and the state
            // pull go through onMain.
            onMain {
                // Observer for later ON_START events plus a pull of the current state.
                observe()
                runForegroundIfStarted()
                // If the process lifecycle has not moved past INITIALIZED, fall back to the
                // importance check or the first Activity start.
                awaitActivityStartIfUnattached(appContext)
            }
        }

        /** Process-start hook: marks the host prewarm as pending, registers for the foreground
         *  on the main thread and runs the immediate warm-up on a warm thread. */
        @Suppress("TooGenericExceptionCaught") // Defensive: provider dispatch must never fail SDK init
        fun onProcessStart(appContext: Context) {
            this.appContext = appContext
            // Only marks the prewarm; it runs later, together with the first foreground batch, on
            // a warm thread.
            if (prewarmHostAtProcessStart) hostPrewarmPending.set(true)
            onMain {
                observe()
                runForegroundIfStarted()
            }
            // Here immediate runs on a warm thread because process start sits on the app's startup
            // path; onInitialize calls it directly instead.
            startThread(THREAD_NAME) { work.immediate(appContext) }
        }
    }

    object DefaultWork : Work {
        override fun immediate(appContext: Context) = CXDeviceSignalWarmUp.warmImmediate(appContext)
        override fun resolveUserAgent(appContext: Context) = CXDeviceSignalWarmUp.resolveUserAgent(appContext)
        override fun foreground(appContext: Context) = CXDeviceSignalWarmUp.warmForeground(appContext)

        override fun prewarmHost(appContext: Context) {
            CXDeviceSignalWarmUp.execute { CloudXHttpClient.prewarmUnifiedHost(appContext) }
        }
    }

    /** Main-thread implementation backed by the Android main looper. */
    class AndroidMainThread(
        private val postToMain: (Runnable) -> Unit,
        private val isMainLooper: () -> Boolean,
        private val myQueue: () -> MessageQueue,
    ) : MainThread {
        override fun isCurrent() = isMainLooper()
        override fun post(block: () -> Unit) = postToMain(Runnable { block() })

        /** Posts to the main thread, then registers a one-shot [MessageQueue.IdleHandler] there
         *  that runs [block] at the next idle point. */
        override fun runWhenIdle(block: () -> Unit) {
            // The IdleHandler is added from inside the posted Runnable so that Looper.myQueue() is
            // read on the main thread and returns the main queue; called directly from a warm
            // thread it would get that thread's queue or fail. Returning false removes the handler
            // after one run.
            postToMain(Runnable { myQueue().addIdleHandler { block(); false } })
        }
    }

    internal fun startWarmThread(
        name: String,
        body: () -> Unit,
        newThread: (Runnable, String) -> Thread = { r, n -> Thread(r, n) },
    ) {
        try {
            newThread(
                Runnable {
                    // A throwing body is logged and dropped so a warm-up failure never kills the
                    // process through an uncaught exception on this thread.
                    runCatching { body() }
                        .onFailure { runCatching { Log.w("CloudX", "Skipped a startup warm-up", it) } }
                },
                name,
            ).apply { isDaemon = true }.start()
        } catch (e: OutOfMemoryError) {
            runCatching { Log.w("CloudX", "Skipped a startup warm-up", e) }
        }
    }

    internal fun onFirstActivityStart(appContext: Context, block: () -> Unit) {
        // ActivityLifecycleCallbacks need an Application; any other context silently skips the
        // wait.
        val app = appContext as? Application ?: return
        app.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                // Does not see an Activity start that happened before registration.
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
                override fun onActivityDestroyed(activity: Activity) = Unit
                override fun onActivityPaused(activity: Activity) = Unit
                override fun onActivityResumed(activity: Activity) = Unit
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
                override fun onActivityStarted(activity: Activity) {
                    // One-shot: unregister before running the block.
                    app.unregisterActivityLifecycleCallbacks(this)
                    block()
                }
                override fun onActivityStopped(activity: Activity) = Unit
            },
        )
    }

    // Process-scoped main-looper handler, created lazily.
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * `true`: [Engine.onProcessStart] marks a host prewarm as pending, which runs once on the first
     * foreground transition.
     */
    internal val prewarmHostAtProcessStart: Boolean = true

    /**
     * Built once per process, so the once-only flags are process-wide across init and deinit
     * cycles.
     */
    private val engine = Engine(
        lifecycle = { ProcessLifecycleOwner.get().lifecycle },
        processImportance = { AppInForegroundState.processImportance() },
        main = AndroidMainThread(
            postToMain = { mainHandler.post(it) },
            isMainLooper = { Looper.myLooper() == Looper.getMainLooper() },
            myQueue = { Looper.myQueue() },
        ),
        work = DefaultWork,
        startThread = { name, body -> startWarmThread(name, body) },
        onFirstActivityStart = ::onFirstActivityStart,
        prewarmHostAtProcessStart = prewarmHostAtProcessStart,
    )

    fun onProcessStart(appContext: Context) = engine.onProcessStart(appContext)

    fun onInitialize(appContext: Context) = engine.onInitialize(appContext)
    fun onDeinitialize() = engine.onDeinitialize()
}
