package io.cloudx.sdk.internal.rustcore

import io.cloudx.sdk.internal.CXLogger

/**
 * Per-session [CoreEngine] registry: null while no session is live.
 *
 * Owns the engine-death signal: a dying engine is reported once through
 * the registered error reporter; a death before registration is held and
 * flushed on registration.
 */
internal object CoreEngineHolder {
    private val logger = CXLogger.forComponent("CoreEngineHolder")
    /**
     * JVM-test switch: when this System property is set, a plain unit test
     * gets an engine backed by the host library.
     */
    internal const val JVM_PROPERTY = "cloudx.rustCore"
    /** Read once at class init. */
    internal val jvmTestRaw: String? = System.getProperty(JVM_PROPERTY)
    /**
     * Written inside the holder's monitor and read without it; volatile makes a new or cleared
     * engine visible to getCurrent on other threads.
     */
    @Volatile
    private var engine: CoreEngine? = null
    @Volatile
    private var testEngine: CoreEngine? = null
    // Guards the check-then-construct of `testEngine` so two concurrent first
    // callers cannot each build an engine and leak the losing one.
    private val testLock = Any()
    /**
     * Both fields are guarded by reportLock, which is always taken inside the holder's monitor
     * when both are held, never the reverse.
     */
    private var errorReporter: ((String) -> Unit)? = null
    private var pendingDeath = false
    private const val DEATH_REPORT =
        "Rust SDK core failed; engine-owned calls fail for the rest of the session"

    /**
     * Registers the callback that reports core engine death; a death that
     * happened before registration is reported immediately on registration.
     */
    fun setErrorReporter(report: (String) -> Unit) {
        // The reporter runs after the lock is released, so a reporter that calls back into the
        // holder cannot deadlock on reportLock.
        val flush: Boolean
        synchronized(reportLock) {
            errorReporter = report
            flush = pendingDeath
            pendingDeath = false
        }
        if (flush) report(DEATH_REPORT)
    }

    /**
     * Makes [e] the current engine and routes its death into the error
     * reporter.
     */
    private fun install(e: CoreEngine) {
        engine = e
        // The listener captures this engine, so a death arriving after stop or reinstall is
        // recognised as stale and dropped.
        e.addDeathListener { reportDeath(e) }
    }

    private val reportLock = Any()

    private fun reportDeath(dying: CoreEngine) {
        val report: ((String) -> Unit)?
        synchronized(this) {
            // Identity check under the holder's monitor: stop and install also run under it, so a
            // death races cleanly with a session change.
            if (engine !== dying) return // stale listener from a stopped session
            synchronized(reportLock) {
                report = errorReporter
                // No reporter yet: remember the death so setErrorReporter can report it exactly
                // once.
                if (report == null) pendingDeath = true
            }
        }
        // Invoked outside both locks, for the same reason as in setErrorReporter.
        report?.invoke(DEATH_REPORT)
    }

    fun getCurrent(): CoreEngine? {
        engine?.let { return it }
        // JVM test only: with the test property set, a core singleton is
        // available without the start() lifecycle.
        return if (jvmTestRaw != null) jvmTestEngine() else null
    }

    /**
     * The JVM-test engine, created once and cached in [testEngine]. A dead
     * engine is replaced, never returned.
     */
    private fun jvmTestEngine(): CoreEngine? {
        // Fast path: a cached, living engine.
        testEngine?.let { if (!it.isDead) return it }
        // Dead or never built: construct under the lock.
        synchronized(testLock) {
            testEngine?.let { if (!it.isDead) return it } // a racing caller built it
            if (jvmTestRaw == null) return null
            val backend = NativeCoreBackend.create(
                configJson = null,
                seed = 1L,
                nowMs = 0L,
                switches = EngineAreaModes.ALL_ON,
            )
                ?: error(
                    "$JVM_PROPERTY is set but the host library is missing; " +
                        "build it with cargo build --release --features jni"
                )
            // The test engine posts completions inline on the calling thread instead of to the
            // main thread.
            return CoreEngine(backend, MainPoster { run -> run() }).also { testEngine = it }
        }
    }

    /** Seeds (or clears, with null) the engine for the current session. */
    @Synchronized
    internal fun installForTest(e: CoreEngine?) {
        // Clears the cached test engine too, so getCurrent returns only the seeded engine or, with
        // null, builds a fresh test engine.
        engine = null
        testEngine = null
        e?.let { install(it) }
    }

    @Synchronized
    fun start(
        configJson: ByteArray?,
        nowMs: Long,
        areaModes: Int = EngineAreaModes.ALL_ON,
        seed: Long = System.nanoTime(),
    ): CoreEngine? {
        // One engine at a time: a repeated start returns the live engine.
        engine?.let { return it }
        // JVM test only: returns the same cached test engine getCurrent() uses.
        if (jvmTestRaw != null) return jvmTestEngine()
        // A null backend means the library failed to load or the core refused creation; nothing is
        // installed, so a later start retries.
        val backend = NativeCoreBackend.create(configJson, seed, nowMs, areaModes)
        if (backend == null) {
            logger.e("Rust core is unavailable; engine-owned calls will fail")
            return null
        }
        return CoreEngine(backend).also { install(it) }
    }

    /** Forwards config bytes to the live core; warns if the core rejects them. */
    fun applyConfigBytes(configJson: ByteArray) {
        // No live engine means the bytes are dropped silently.
        val accepted = getCurrent()?.applyConfig(configJson) ?: return
        if (!accepted) {
            logger.w("Rust core rejected the config")
        }
    }

    fun stop() {
        val old: CoreEngine?
        synchronized(this) {
            old = engine
            engine = null
            synchronized(reportLock) {
                // Dropping the reporter also discards any held death, so a new session starts with
                // no pending report.
                errorReporter = null
                pendingDeath = false
            }
        }
        old?.destroy()
    }
}
