package io.cloudx.sdk.internal.common.service

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Single process-foreground oracle for the SDK.
 *
 * **Lifecycle model:**
 * - `ProcessLifecycleOwner` is the primary owner oracle. Once its lifecycle has left
 *   [Lifecycle.State.INITIALIZED] (or it has emitted an event), the engine treats the owner as
 *   attached and passes its [Lifecycle.Event.ON_START] / [Lifecycle.Event.ON_STOP] edges through.
 * - Until the owner is attached, an Activity tracker (backed by process importance) emits the
 *   observed foreground transitions instead.
 * - When the owner attaches while the tracker reported ON_START, a delayed reconcile emits
 *   ON_STOP if the owner is not STARTED by then. Consumers treat ON_START / ON_STOP edges as
 *   invalidation signals.
 */
@Suppress("DEPRECATION")
object AppForeground {

  private val logger: CloudXLogger = CXLogger.forComponent("AppForeground")
  private const val MAX_RECHECK_DURATION_MS = 60_000L

  /** Whether the app process is currently considered to be in the foreground. */
  fun isStarted(): Boolean = engine.isStarted()

  /** Returns a flow of [Lifecycle.Event.ON_START] and [Lifecycle.Event.ON_STOP] events. */
  val events: Flow<Lifecycle.Event>
    get() = engine.events

  /**
   * Idempotent; safe to call from any thread. Registers lifecycle observers on the main
   * thread. Cheap after the first call.
   */
  fun install(context: Context) {
    engine.install(context)
  }

  /**
   * Observe foreground/background transitions.
   */
  fun addObserver(observer: LifecycleEventObserver) {
    engine.addObserver(observer)
  }

  /**
   * Removes a previously-registered [LifecycleEventObserver] callback that was registered
   * via [addObserver].
   *
   * @param observer The observer to remove.
   */
  fun removeObserver(observer: LifecycleEventObserver) {
    engine.removeObserver(observer)
  }

  // ----- Engine wiring -----

  @Volatile
  private var engine: Engine = createDefaultEngine()

  private fun createDefaultEngine(): Engine = Engine(
    ownerLifecycle = { ProcessLifecycleOwner.get().lifecycle },
    processImportance = { processImportanceProvider() },
    mainThread = AndroidMainThread(),
    registerActivityCallbacks = { application, callbacks ->
      application.registerActivityLifecycleCallbacks(callbacks)
    },
    unregisterActivityCallbacks = { application, callbacks ->
      application.unregisterActivityLifecycleCallbacks(callbacks)
    },
  )

  @PublishedApi
  @Suppress("UnusedPrivateProperty")
  internal class Engine(
    private val ownerLifecycle: () -> Lifecycle,
    private val processImportance: () -> Int,
    private val mainThread: MainThread,
    private val registerActivityCallbacks: (Application, Application.ActivityLifecycleCallbacks) -> Unit,
    private val unregisterActivityCallbacks: (Application, Application.ActivityLifecycleCallbacks) -> Unit,
    private val debounceMs: Long = 700L,
  ) {
    private val installed = AtomicBoolean(false)
    private val seeded = AtomicBoolean(false)
    private val ownerAttached = AtomicBoolean(false)
    private val observingOwner = AtomicBoolean(false)
    private val startedActivitiesLock = Any()
    private val startedActivities = Collections.newSetFromMap(WeakHashMap<Activity, Boolean>())
    private val observerTargets = ConcurrentHashMap<LifecycleEventObserver, ObserverTarget>()
    private val observers = CopyOnWriteArraySet<LifecycleEventObserver>()

    @Volatile
    private var configChangeInProgress = false

    @Volatile
    private var trackerStarted = false

    @Suppress("unused")
    @Volatile
    private var lastEmittedEvent: Lifecycle.Event? = null

    @Volatile
    private var pendingStopRunnable: Runnable? = null

    val activityCallbacks: Application.ActivityLifecycleCallbacks =
      object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
          if (ownerAttached.get()) return
          // Late start wins: an Activity visibly entering foreground cancels any pending stop check.
          cancelPendingStop()
          configChangeInProgress = false
          synchronized(startedActivitiesLock) {
            startedActivities.add(activity)
          }
          if (!trackerStarted) {
            trackerStarted = true
            val event = Lifecycle.Event.ON_START
            lastEmittedEvent = event
            notifyObservers(event)
          }
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
          if (ownerAttached.get()) return
          // A config-change stop always counts as "became empty" once the set is empty, so a
          // rotation with no replacement yet still gets a debounced stop check; the
          // onActivityStarted of the recreated Activity cancels it.
          val becameEmpty = if (activity.isChangingConfigurations) {
            val isEmpty = synchronized(startedActivitiesLock) {
              startedActivities.remove(activity)
              startedActivities.isEmpty()
            }
            configChangeInProgress = true
            if (!isEmpty) return // another activity is still started
            // No replacement arrived yet; fall through to schedule stop check.
            true
          } else {
            // Outside a config change, any actual removal also schedules a check, not only
            // emptiness; the check itself re-reads the set, so a non-empty set just makes that
            // check do nothing.
            val becameEmptyOrChanged = synchronized(startedActivitiesLock) {
              val changed = startedActivities.remove(activity)
              val emptyNow = startedActivities.isEmpty()
              changed || emptyNow
            }
            becameEmptyOrChanged
          }
          if (becameEmpty && trackerStarted) {
            cancelPendingStop()
            scheduleStopCheck()
          }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
      }

    fun install(context: Context) {
      if (!installed.compareAndSet(false, true)) return
      // Application callback registration and seeding run on the main thread.
      mainThread.post {
        (context.applicationContext as? Application ?: context as? Application)?.let {
          registerActivityCallbacks(it, activityCallbacks)
        }
        observeOwnerIfNeeded()
        // The owner may already be past INITIALIZED at install; then the tracker is never seeded
        // and trackerStarted stays false.
        val ownerExists = runCatching { ownerLifecycle() }.getOrNull()
        if (ownerExists != null && ownerExists.currentState != Lifecycle.State.INITIALIZED) {
          ownerAttached.set(true)
        } else {
          // Seed the tracker from the current process importance.
          val importance = runCatching(processImportance).getOrElse {
            RunningAppProcessInfo.IMPORTANCE_GONE
          }
          // Seeding sets trackerStarted without emitting ON_START, yet records ON_START as last
          // emitted, so a later owner handoff can still reconcile to ON_STOP; the stop check
          // covers the case where no Activity ever starts.
          trackerStarted = importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
            importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE
          if (trackerStarted) {
            lastEmittedEvent = Lifecycle.Event.ON_START
            scheduleStopCheck()
          }
        }
        // isStarted trusts trackerStarted only after this point; before it, the process importance
        // is read directly.
        seeded.set(true)
      }
    }

    private fun observeOwnerIfNeeded() {
      if (observingOwner.compareAndSet(false, true)) {
        // ProcessLifecycleOwner.get() can throw when its initializer has not run; failure leaves
        // observingOwner false so addObserver retries later.
        val success = runCatching {
          val ownerInstance = ownerLifecycle()
          if (ownerInstance.currentState != Lifecycle.State.INITIALIZED) {
            ownerAttached.set(true)
          }
          ownerInstance.addObserver(
            LifecycleEventObserver { _, event ->
              onOwnerEvent(event)
            },
          )
        }.isSuccess
        if (!success) {
          // Allow a later call to try observing the owner again.
          observingOwner.set(false)
        }
      }
    }

    private fun onOwnerEvent(event: Lifecycle.Event) {
      // getAndSet makes exactly one caller see the first owner event, so the handoff reconcile
      // below is scheduled at most once per engine.
      val wasAttached = ownerAttached.getAndSet(true)

      // The first owner event, or any owner START/STOP edge, supersedes a pending tracker check.
      if (!wasAttached || event == Lifecycle.Event.ON_START || event == Lifecycle.Event.ON_STOP) {
        cancelPendingStop()
      }

      // First owner event other than ON_START while the tracker reported ON_START: schedule a
      // late STOP reconcile.
      if (!wasAttached && event != Lifecycle.Event.ON_START &&
        lastEmittedEvent == Lifecycle.Event.ON_START
      ) {
        scheduleHandoffReconcile()
      }

      if (event != Lifecycle.Event.ON_START && event != Lifecycle.Event.ON_STOP) return
      // Owner-passthrough dedupe: skip a duplicate ON_START if consumers were already told ON_START.
      if (event == Lifecycle.Event.ON_START && lastEmittedEvent == Lifecycle.Event.ON_START) return
      lastEmittedEvent = event
      notifyObservers(event)
    }

    /**
     * Schedules a debounced check that emits ON_STOP if the owner is not STARTED and the last
     * emitted event is still ON_START.
     */
    private fun scheduleHandoffReconcile() {
      val r = Runnable {
        pendingStopRunnable = null
        val ownerStarted = runCatching {
          ownerLifecycle().currentState.isAtLeast(Lifecycle.State.STARTED)
        }.getOrElse { false }
        // Re-reads lastEmittedEvent at run time: if the owner emitted ON_STOP during the debounce,
        // consumers already saw it and no second ON_STOP is sent.
        if (!ownerStarted && lastEmittedEvent == Lifecycle.Event.ON_START) {
          lastEmittedEvent = Lifecycle.Event.ON_STOP
          notifyObservers(Lifecycle.Event.ON_STOP)
        }
      }
      pendingStopRunnable = r
      mainThread.postDelayed(debounceMs, r)
    }

    private fun cancelPendingStop() {
      pendingStopRunnable?.let { mainThread.removeCallbacks(it) }
      pendingStopRunnable = null
    }

    /**
     * @param delayMs Debounce delay before evaluating emptiness.
     * @param recheckAttempt Index into the backoff schedule (0=700, 1=1400, 2=2800, 3+=5000).
     * @param recheckElapsedMs Accumulated rechecks time; abort at [MAX_RECHECK_DURATION_MS].
     */
    private fun scheduleStopCheck(
      delayMs: Long = debounceMs,
      recheckAttempt: Int = 0,
      recheckElapsedMs: Long = 0L,
    ) {
      val r = Runnable {
        pendingStopRunnable = null
        // The owner may have attached while this check was queued; from then on only owner events
        // are passed through, so the tracker check does nothing.
        if (!ownerAttached.get() && trackerStarted) {
          val empty = synchronized(startedActivitiesLock) { startedActivities.isEmpty() }
          // Only emit ON_STOP when no activity is started and importance is not foreground/visible.
          val importance = runCatching(processImportance).getOrElse {
            RunningAppProcessInfo.IMPORTANCE_GONE
          }
          val importanceForeground = importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
            importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE
          // trackerStarted is tested again inside the runnable because it may have changed after
          // scheduling; clearing it before notifying lets the next onActivityStarted emit ON_START
          // again.
          if (empty && !importanceForeground && trackerStarted) {
            trackerStarted = false
            lastEmittedEvent = Lifecycle.Event.ON_STOP
            notifyObservers(Lifecycle.Event.ON_STOP)
          } else if (empty && trackerStarted && recheckElapsedMs < MAX_RECHECK_DURATION_MS) {
            // Activity set empty but importance says foreground/visible — recheck with growing delay.
            val nextMs = when (recheckAttempt) {
              0 -> 700L

              1 -> 1400L

              2 -> 2800L

              else -> 5000L
            }
            scheduleStopCheck(
              delayMs = nextMs,
              recheckAttempt = recheckAttempt + 1,
              recheckElapsedMs = recheckElapsedMs + nextMs,
            )
          }
          // Once recheckElapsedMs reaches MAX_RECHECK_DURATION_MS, stop rechecking silently.
        }
      }
      // Only one stop runnable is tracked; callers cancel the previous one first, otherwise the
      // older one would stay posted and could no longer be removed.
      pendingStopRunnable = r
      mainThread.postDelayed(delayMs, r)
    }

    fun addObserver(observer: LifecycleEventObserver) {
      val ownerExists = runCatching { ownerLifecycle() }.getOrNull()
      // Observers added after the owner is attached go straight to the owner lifecycle and get its
      // replayed state events on registration; earlier ones stay on the tracker list and receive
      // owner events through onOwnerEvent.
      if (ownerExists != null && ownerExists.currentState != Lifecycle.State.INITIALIZED) {
        ownerAttached.set(true)
        observerTargets[observer] = ObserverTarget.OWNER
        ownerExists.addObserver(observer)
      } else {
        observeOwnerIfNeeded()
        observers.add(observer)
        observerTargets[observer] = ObserverTarget.TRACKER
      }
    }

    fun removeObserver(observer: LifecycleEventObserver) {
      val target = observerTargets.remove(observer)
      // An observer with no recorded target is removed from both places, which is harmless when it
      // was in neither.
      if (target != ObserverTarget.OWNER) observers.remove(observer)
      if (target != ObserverTarget.TRACKER) runCatching { ownerLifecycle().removeObserver(observer) }
    }

    fun isStarted(): Boolean {
      val ownerExists = runCatching { ownerLifecycle() }.getOrNull()
      val ownerState = ownerExists?.currentState
      if (ownerState != null && ownerState != Lifecycle.State.INITIALIZED) {
        // Owner exists and has been initialized; use direct observation.
        return ownerState.isAtLeast(Lifecycle.State.STARTED)
      }

      // Owner either doesn't exist yet or state is INITIALIZED; fall back to tracker.
      return if (ownerAttached.get()) {
        // Reached when the owner was marked attached but its lifecycle is now unreadable or
        // INITIALIZED; reports not started rather than trusting the stale tracker flag.
        ownerState?.isAtLeast(Lifecycle.State.STARTED) ?: false
      } else if (installed.get() && seeded.get()) {
        trackerStarted
      } else {
        val importance = runCatching(processImportance).getOrElse {
          RunningAppProcessInfo.IMPORTANCE_GONE
        }
        importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
          importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE
      }
    }

    internal fun notifyObservers(event: Lifecycle.Event) {
      // Observers receive the process owner when it is available; the fallback owner reads the
      // injected lifecycle lazily, so building it does not throw.
      val owner = runCatching { ProcessLifecycleOwner.get() }.getOrNull()
        ?: object : LifecycleOwner {
          override val lifecycle: Lifecycle
            get() = ownerLifecycle()
        }
      observers.forEach { observer ->
        runCatching { observer.onStateChanged(owner, event) }
      }
    }

    val events: Flow<Lifecycle.Event>
      get() = callbackFlow {
        val observer = LifecycleEventObserver { _, event ->
          if (event == Lifecycle.Event.ON_START || event == Lifecycle.Event.ON_STOP) {
            trySend(event)
          }
        }
        addObserver(observer)
        awaitClose { removeObserver(observer) }
      }.buffer().flowOn(Dispatchers.Main.immediate)

    private enum class ObserverTarget { OWNER, TRACKER }
  }

  @PublishedApi
  @Suppress("UnusedPrivateProperty")
  internal interface MainThread {
    fun isCurrent(): Boolean
    fun post(block: () -> Unit)
    fun postDelayed(delayMs: Long, runnable: Runnable)
    fun removeCallbacks(runnable: Runnable)
  }

  @PublishedApi
  @Suppress("UnusedPrivateProperty")
  internal class AndroidMainThread : MainThread {
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Defaults to true when Looper lookup throws, so post runs the block inline instead of
     * touching the Handler.
     */
    override fun isCurrent(): Boolean =
      runCatching { Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper() }
        .getOrDefault(true)

    override fun post(block: () -> Unit) {
      // Fast-path: run directly when already on the main thread.
      if (isCurrent()) {
        block()
        return
      }
      // Swallow any Handler-creation failure (no Looper in unit tests, sandboxed
      // environments) and execute synchronously as a last resort.
      if (runCatching { handler.post(block) }.isFailure) block()
    }

    override fun postDelayed(delayMs: Long, runnable: Runnable) {
      // Without a usable Handler the runnable runs at once, so debounced checks become immediate.
      if (runCatching { handler.postDelayed(runnable, delayMs) }.isFailure) runnable.run()
    }

    override fun removeCallbacks(runnable: Runnable) {
      runCatching { handler.removeCallbacks(runnable) }
    }
  }

  /** Reset for test: restores the default importance provider and engine. */
  internal fun resetForTest() {
    // The provider is restored before the engine is rebuilt; the default engine reads
    // processImportanceProvider on every call, so a later override still takes effect.
    processImportanceProvider = currentProcessImportance()
    engine = createDefaultEngine()
  }

  /** Test-only override. The lambda used to read process-foreground importance. */
  internal var processImportanceProvider: () -> Int = currentProcessImportance()

  /** Test-only engine override. */
  internal fun setEngineForTest(testEngine: Engine) {
    engine = testEngine
  }

  private fun currentProcessImportance(): () -> Int = {
    val info = RunningAppProcessInfo()
    // Reads the importance of the current process.
    ActivityManager.getMyMemoryState(info)
    info.importance
  }
}
