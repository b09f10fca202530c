package io.cloudx.sdk.internal.rustcore

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.rustcore.tokens.CoreTokens
import io.cloudx.sdk.internal.rustcore.wire.FLAT_CHECKS
import io.cloudx.sdk.internal.rustcore.wire.FlatBatch
import io.cloudx.sdk.internal.rustcore.wire.CmdView
import io.cloudx.sdk.internal.rustcore.wire.FlatEventWriter
import io.cloudx.sdk.internal.rustcore.wire.StepResult
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Rust core engine.
 *
 * One [ReentrantLock] guards the event queue, the sinks and the command return path.
 * A single drain loop is shared by posting threads and request threads. Events are
 * written to flat buffers and the core returns its commands as flat batches.
 */
internal class CoreEngine(
    private val backend: CoreBackend,
    private val mainPoster: MainPoster = MainPoster.Default,
) {

    private val logger: CloudXLogger = CXLogger.forComponent("CoreEngine")

    /** Guards [queue], [sinks], [open], the command return path, and death. */
    @PublishedApi
    internal val lock = ReentrantLock()

    // Flat sinks by target id.
    private val sinks = IntMap<FlatSink>()
    private val nextTarget = AtomicInteger(1)

    // Inbound events awaiting a step.
    @PublishedApi
    internal val queue = FlatEventWriter()

    // Listeners paired with the still-undelivered tail of [queue]; run on death.
    @PublishedApi
    internal val undelivered = ArrayDeque<() -> Unit>()

    // True while a drain runs; nested requests then step through [stepWriter].
    @PublishedApi
    internal var draining = false

    // Number of open batches (the current step depth).
    @PublishedApi
    internal var open = 0  // guarded by [lock]

    /** Backend destroy requested while a batch was open: runs when [open] returns to zero. */
    private var destroyPending = false

    // True while an event write lambda runs.
    @PublishedApi
    internal var writing = false

    // Set when the last step reports pending work; keeps [drainLoopLocked] going.
    private var fifoPending = false

    private val deathListeners = CopyOnWriteArrayList<() -> Unit>()
    private val lastDeathListeners = CopyOnWriteArrayList<() -> Unit>()

    @Volatile
    var isDead = false
        private set

    /**
     * Registers [listener] to run once when the core dies ([last] listeners run after the
     * listeners of undelivered events). Runs it at once if the core is already dead.
     * Returns a function that unregisters it.
     */
    fun addDeathListener(last: Boolean = false, listener: () -> Unit): () -> Unit {
        val registry = if (last) lastDeathListeners else deathListeners
        val fired = AtomicBoolean(false)
        // The flag makes the listener fire at most once, even if die, an immediate call and the
        // unregister function race.
        val once: () -> Unit = { if (fired.compareAndSet(false, true)) listener() }
        val dead = lock.withLock {
            if (isDead) true else {
                registry.add(once)
                false
            }
        }
        // The listener runs outside the lock, so it may call back into the engine without running
        // while a death is being handled.
        if (dead) {
            runCatching { once() }
            return {}
        }
        return {
            // Setting fired first stops a concurrent die that already took a snapshot from calling
            // the listener after it was unregistered.
            lock.withLock { fired.set(true); registry.remove(once) }
        }
    }

    /**
     * Apply a config. Returns false if the core is disabled, rejected it or failed.
     */
    fun applyConfig(configJson: ByteArray): Boolean = lock.withLock {
        if (isDead) return false
        runCatching { backend.applyConfig(configJson) }.getOrDefault(false)
    }

    fun applyParsed(configId: Int): Boolean = lock.withLock {
        if (isDead) return false
        runCatching { backend.applyParsed(configId) }.getOrDefault(false)
    }

    /** Pre-check for nested transitions: disables the engine at the cap. Requires [lock]. */
    fun checkDepth(): Boolean {
        if (open < MAX_DEPTH) return true
        die("engine depth $open")
        return false
    }

    fun checkNotWriting() {
        // The check covers queue, every step writer and the outer flag, because a write lambda on
        // any of them must not step or post while its buffer is half written.
        if (FLAT_CHECKS && (writing || queue.writing || stepWriters.any { it?.writing == true })) {
            throw IllegalStateException("Cannot re-enter the engine from an event write lambda")
        }
    }

    /** Release one batch depth; destroys a released backend when idle. Requires [lock]. */
    fun closeBatch() {
        open--
        if (open == 0 && destroyPending) {
            releaseBackend()
        }
    }

    /** Drops the first [n] listeners, whose events the core accepted. Requires [lock]. */
    fun accepted(n: Int) {
        // Clearing everything when all listeners are accepted avoids n single removals. For
        // example, 64 deferred listeners accepted at once empty the deque in one call.
        if (n == undelivered.size) {
            undelivered.clear()
            return
        }
        repeat(n) { undelivered.removeFirst() }
    }

    /**
     * Writes a request event and steps it at once. Returns [read] of the reply batch, or
     * [orElse] when the engine is dead, too deep or the step fails.
     */
    inline fun <R> request(
        write: (FlatEventWriter) -> Unit,
        orElse: () -> R,
        read: (FlatBatch, Int) -> R,
    ): R {
        lock.withLock {
            if (isDead || !checkDepth()) return orElse()
            if (draining) {
                // Re-entrant: step through the writer of the current depth.
                val w = stepWriter()
                writeEvents(w, write)
                val b = stepLocked(w, 0) ?: return orElse()
                // The batch is counted as open while read runs, so a request made from read steps
                // at the next depth and does not overwrite this batch.
                open++
                try {
                    return read(b, b.replyCount)
                } finally {
                    closeBatch()
                }
            }
            // Listeners added before this point belong to events written earlier; only those
            // accepted by this step are dropped.
            val mark = undelivered.size
            writeEvents(queue, write)
            val b = stepLocked(queue, STEP_PUMP) ?: return orElse()
            // Only the listeners that were queued before this request are dropped, because the
            // step consumed the whole queue, including their events.
            accepted(mark)
            open++
            try {
                // Commands run before the reply is read, so a cascade they trigger has already
                // drained. If that cascade killed the core, the caller gets orElse instead of a
                // stale reply.
                runFromLocked(b, b.replyCount)  // the caller's command can cascade
                return if (isDead) orElse() else read(b, b.replyCount)
            } finally {
                closeBatch()
            }
        }
    }

    /** Runs the commands of [b] from index [from], then drains unless a drain already runs. Requires [lock]. */
    fun runFromLocked(b: FlatBatch, from: Int) {
        val wasDraining = draining
        draining = true
        try {
            for (i in from until b.count) {
                if (isDead) return
                execute(b, b.cmd(i))
            }
            if (!wasDraining) {
                drainLoopLocked()
            }
        } finally {
            draining = wasDraining
        }
    }

    fun registerFlat(sink: FlatSink): Int = lock.withLock {
        nextTarget.getAndIncrement().also { sinks.set(it, sink) }
    }

    fun unregister(target: Int) {
        lock.withLock { sinks.remove(target) }
    }

    inline fun defer(noinline undelivered: () -> Unit, write: (FlatEventWriter) -> Unit): Boolean = lock.withLock {
        if (isDead) return false
        writeEvents(queue, write)
        this.undelivered.addLast(undelivered)
        // Listeners pile up until a post drains them. Draining in place at MAX_DEFERRED bounds the
        // deque and the queued bytes.
        if (this.undelivered.size >= MAX_DEFERRED) drainLocked()
        true
    }

    inline fun post(write: (FlatEventWriter) -> Unit) {
        lock.withLock {
            if (isDead) return
            writeEvents(queue, write)
            drainLocked()
        }
    }

    /** Runs [write] on [w]; rolls [w] back if it throws. */
    inline fun writeEvents(w: FlatEventWriter, write: (FlatEventWriter) -> Unit) {
        checkNotWriting()
        // The marks are taken before write runs, so a throwing lambda rolls back only its own
        // partial events and keeps earlier queued ones intact.
        val posMark = w.posMark()
        val countMark = w.countMark()
        writing = true
        try {
            write(w)
        } catch (e: Throwable) {
            w.rollback(posMark, countMark)
            throw e
        } finally {
            writing = false
            w.end()
        }
    }

    // Writers for nested requests, one per depth.
    private val stepWriters = arrayOfNulls<FlatEventWriter>(MAX_DEPTH)

    /**
     * Reusable step batches, one per depth.
     **/
    private val batches = arrayOfNulls<FlatBatch>(MAX_DEPTH)

    /** Drains [queue] unless a drain is already running. Requires [lock]. */
    fun drainLocked() {
        if (draining) return
        draining = true
        try {
            drainLoopLocked()
        } finally {
            draining = false
        }
    }

    private fun drainLoopLocked() {
        // The loop continues after the queue empties while the core reports pending work, so the
        // backend is stepped again with no new events.
        while (!isDead && (!queue.isEmpty() || fifoPending)) {
            val mark = undelivered.size
            // The count of listeners is captured before the step, because each queued listener's
            // event is inside the buffer this step consumes.
            val b = stepLocked(queue, STEP_DRAIN) ?: return
            accepted(mark)
            open++
            try {
                val n = b.count
                var i = 0
                // The loop checks isDead before each command and stops, because a command may kill
                // the core and the rest of the batch must not reach sinks.
                while (i < n && !isDead) {
                    execute(b, b.cmd(i))
                    i++
                }
            } finally {
                closeBatch()
            }
        }
    }

    // Dispatches one command to its target sink (lock held).
    private fun execute(b: FlatBatch, c: CmdView) {
        // A command for an unregistered target is skipped, since its sink may have been removed by
        // an earlier command.
        val sink = sinks.get(b.getTarget_Jz_Kcmc(c.p)) ?: return
        try {
            sink.execute(b, c.p)
        } catch (e: Exception) {
            logger.e("Command ${b.getKind_Jz_Kcmc(c.p)} failed", e)
        }
    }

    /**
     * Steps [w] through the core at depth [open] and decodes the returned commands; [w] is
     * reset. Returns null once the engine has died. Requires [lock].
     */
    fun stepLocked(w: FlatEventWriter, flags: Int): FlatBatch? {
        CoreTokens.reap()
        val depth = open
        if (depth >= MAX_DEPTH) {
            // Unbounded re-entry is a cascade we treat as corruption: disable the core.
            w.reset()
            die("engine depth $depth")
            return null
        }
        while (true) {
            val current = maxDepthSeen.get()
            // This is a lock-free maximum: it retries only when another engine raised the shared
            // value between the get and the CAS.
            if (depth <= current || maxDepthSeen.compareAndSet(current, depth)) break
        }
        val finish = w.finish()
        val packed = try {
            // Any throw from the native step is mapped to -1, so it is handled the same way as a
            // negative status and kills the core.
            backend.stepFlat(depth, w.buffer, finish, flags)
        } catch (e: Throwable) {
            -1L
        } finally {
            // The writer is reset whether the step succeeds or fails, so a retry or a death never
            // re-sends the same events.
            w.reset()
        }
        if (packed < 0L) {
            die("engine step failed")
            return null
        }
        // Each depth reuses its own batch, so the outer batch that is still being executed is
        // never overwritten by a nested step.
        val b = batches[depth] ?: FlatBatch.forDepth(backend, depth).also { batches[depth] = it }
        try {
            b.load(packed)
        } catch (e: Exception) {
            die("undecodable commands: ${e.message}")
            return null
        }
        // Only the latest step's flag counts; a nested step can set or clear the outer drain's
        // continuation.
        fifoPending = StepResult.fifoPending(packed)
        return b
    }

    /** Writer for a nested request at the current depth. Requires [lock]. */
    fun stepWriter(): FlatEventWriter =
        stepWriters[open] ?: FlatEventWriter(4096).also { stepWriters[open] = it }

    private fun releaseBackend() {
        // While a batch is open the backend still owns the memory that the commands are read from,
        // so destroy waits until closeBatch brings open to zero.
        destroyPending = true
        if (open == 0) {
            destroyPending = false
            runCatching { backend.destroy() }
        }
    }

    private fun die(reason: String) {
        if (isDead) return
        isDead = true
        logger.e("Rust core disabled for this session: $reason")
        queue.reset()
        stepWriters.forEach { it?.reset() }
        // The listeners are snapshotted before the backend is released, so orphan callbacks run
        // after the core is unusable and cannot re-queue events.
        val orphans = undelivered.toList()
        undelivered.clear()
        releaseBackend()
        // Snapshot + clear so late independent registrations cannot re-fire.
        val first = deathListeners.toList()
        val last = lastDeathListeners.toList()
        deathListeners.clear()
        lastDeathListeners.clear()
        // The order is fixed: general death listeners run first, then listeners of events the core
        // never accepted, then the last listeners.
        first.forEach { runCatching { it() } }
        // Listeners of events the core never accepted.
        orphans.forEach { runCatching { it() } }
        last.forEach { runCatching { it() } }
    }

    fun destroy() {
        lock.withLock {
            // Unlike die, destroy notifies no listeners and drops the sinks, so nothing pending is
            // called back.
            isDead = true
            queue.reset()
            stepWriters.forEach { it?.reset() }
            undelivered.clear()
            sinks.clear()
            deathListeners.clear()
            lastDeathListeners.clear()
            releaseBackend()
        }
    }

    companion object {
        /**
         * Number of deferred listeners at which [defer] drains in place.
         */
        const val MAX_DEFERRED = 64

        /** Maximum batch nesting depth; reaching it disables the core. */
        const val MAX_DEPTH = 4

        // Highest depth ever reached.
        @JvmField
        val maxDepthSeen = AtomicInteger()

        // Step flags passed to the backend step.
        const val STEP_PUMP = 1
        const val STEP_OBSERVE = 2
        const val STEP_DRAIN = 4
    }
}
