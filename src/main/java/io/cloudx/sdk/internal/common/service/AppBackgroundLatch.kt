package io.cloudx.sdk.internal.common.service

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Process-wide latch over the app lifecycle. Tracks whether the process is currently backgrounded
 * and counts every ON_STOP. A consumer can snapshot [mark] before some work and later ask
 * [foregroundedSince] whether the app stayed in the foreground meanwhile. Idempotent to install.
 */
internal object AppBackgroundLatch {

    private val logger: CloudXLogger = CXLogger.forComponent("AppBackgroundLatch")

    /**
     * Volatile because lifecycle callbacks write it while mark may read it from other threads.
     */
    @Volatile
    private var backgrounded = false
    private val stops = AtomicLong(0)
    private val registered = AtomicBoolean(false)
    /**
     * True once [backgrounded] reflects the lifecycle state. Until then [foregroundedSince] returns
     * null instead of a possibly misleading answer.
     */
    private val known = AtomicBoolean(false)
    /**
     * Set when the observed lifecycle is still INITIALIZED; its first event then promotes [known].
     * The compare-and-set makes that promotion one-shot.
     */
    private val awaitingAttach = AtomicBoolean(false)

    /**
     * Test-overridable source of the process [Lifecycle][androidx.lifecycle.Lifecycle]. Read lazily so
     * merely loading this object doesn't touch [ProcessLifecycleOwner].
     */
    @VisibleForTesting
    internal var ownerLifecycleProvider: () -> Lifecycle = { ProcessLifecycleOwner.get().lifecycle }

    /**
     * Idempotently attaches this latch. If the process lifecycle can be read and is past
     * `INITIALIZED`, it is observed directly. Otherwise the latch is seeded from
     * [AppForeground.isStarted] and follows [AppForeground]'s events. If observing fails, the latch
     * stays unknown and a warning is logged.
     */
    fun install() {
        // A failure to obtain the lifecycle is treated like an unattached one rather than thrown,
        // so install never fails its caller.
        val lifecycle = runCatching { ownerLifecycleProvider.invoke() }.getOrNull()
        if (lifecycle == null || lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            // The same registered flag guards both paths, so whichever path wins first is the only
            // observer ever added.
            if (registered.compareAndSet(false, true)) {
                runCatching {
                    backgrounded = !AppForeground.isStarted()
                    known.set(true)
                    // The seed is taken before the observer is added; an event arriving in between
                    // would be applied on top of it, not lost.
                    AppForeground.addObserver { _, event -> onLifecycleEvent(event) }
                }.onFailure { e ->
                    known.set(false)
                    // Clearing registered lets a later install call try again instead of leaving
                    // the latch permanently unknown.
                    registered.set(false)
                    logger.w("Could not observe the process lifecycle: ${e.message}")
                }
            }
        } else {
            install(lifecycle)
        }
    }

    /** Attaches to [lifecycle], bridging its state to the known/backgrounded/stops fields. */
    internal fun install(lifecycle: Lifecycle) {
        // compareAndSet makes concurrent or repeated calls add at most one observer.
        if (registered.compareAndSet(false, true)) {
            runCatching {
                if (lifecycle.currentState == Lifecycle.State.INITIALIZED) {
                    awaitingAttach.set(true)
                    logger.d("Process lifecycle is not attached yet; appForegrounded waits for it")
                } else {
                    // CREATED counts as backgrounded because only STARTED and RESUMED mean an
                    // Activity is started.
                    backgrounded = !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                    known.set(true)
                }
                // addObserver replays events up to the current state, so an already started
                // lifecycle delivers ON_CREATE and ON_START here at once.
                lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (awaitingAttach.compareAndSet(true, false)) {
                        // The first real event proves the lifecycle is attached: start from
                        // backgrounded and let onLifecycleEvent apply the event itself (ON_START
                        // clears it again). Either way the latch is now trustworthy.
                        backgrounded = true
                        known.set(true)
                    }
                    // The event is applied after the attach promotion, so an initial ON_START ends
                    // with backgrounded false.
                    onLifecycleEvent(event)
                })
            }.onFailure { e ->
                // With known false consumers get null from foregroundedSince.
                awaitingAttach.set(false)
                // Resetting known also covers the case where the state was seeded before
                // addObserver threw.
                known.set(false)
                registered.set(false)
                logger.w("Could not observe the process lifecycle: ${e.message}")
            }
        }
    }

    /**
     * Snapshot of the latch: whether the process is currently backgrounded, the ON_STOP count so far,
     * and whether the latch state is known. Pass the returned [BackgroundMark] to [foregroundedSince] later.
     */
    fun mark(): BackgroundMark = BackgroundMark(backgrounded = backgrounded, stops = stops.get(), known = known.get())

    /**
     * Whether the process was foregrounded when [mark] was captured and no ON_STOP has fired since.
     * Returns **null** when the mark isn't [BackgroundMark.known].
     */
    fun foregroundedSince(mark: BackgroundMark): Boolean? =
        if (!mark.known) null else !mark.backgrounded && stops.get() == mark.stops

    /**
     * Applies a process-lifecycle event: ON_STOP marks the process backgrounded and counts a stop,
     * ON_START clears the flag. Also used directly by tests.
     */
    @VisibleForTesting
    internal fun onLifecycleEvent(event: Lifecycle.Event) {
        when (event) {
            // Counting every stop lets foregroundedSince detect a background trip even after
            // ON_START has cleared the flag again.
            Lifecycle.Event.ON_STOP -> { backgrounded = true; stops.incrementAndGet() }
            Lifecycle.Event.ON_START -> backgrounded = false
            else -> Unit
        }
    }

    /**
     * installed = true marks the latch registered and known without adding an observer, so tests
     * drive it only through onLifecycleEvent.
     */
    @VisibleForTesting
    internal fun resetForTest(installed: Boolean = true) {
        ownerLifecycleProvider = { ProcessLifecycleOwner.get().lifecycle }
        backgrounded = false
        stops.set(0)
        registered.set(installed)
        known.set(installed)
        awaitingAttach.set(false)
    }
}
