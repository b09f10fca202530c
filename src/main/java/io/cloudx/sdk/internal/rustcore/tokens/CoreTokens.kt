package io.cloudx.sdk.internal.rustcore.tokens

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.rustcore.RustCoreJni
import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Payload-token plumbing: pins tracked [CoreToken]s with phantom references, reports collected
 * tokens' handles back to Rust in batches on [reap], and keeps a rolling registry of bound
 * payload strings so [forText] can return the registered token instead of a fresh local wrapper.
 */
object CoreTokens {
    private val logger: CloudXLogger = CXLogger.forComponent("CoreTokens")

    @Volatile
    private var warned = false

    // A Pin is enqueued once its CoreToken is no longer reachable, and its ref is then released.
    // Pins live in this set so they can't themselves be collected early.
    private class Pin(t: CoreToken, q: ReferenceQueue<CoreToken>) : PhantomReference<CoreToken>(t, q) {
        /**
         * Copied here because a phantom reference can never return its referent, so the ref must
         * be kept apart from the token.
         */
        val ref: Long = t.ref
    }

    private val queue = ReferenceQueue<CoreToken>()
    /**
     * Concurrent set because track can run on any thread while release removes entries under
     * releaseLock.
     */
    private val pins: MutableSet<Pin> = Collections.newSetFromMap(ConcurrentHashMap<Pin, Boolean>())

    // Reused across releases; only touched under [releaseLock].
    private val releaseLock = Any()
    /**
     * Grows by doubling when full, e.g. 64 to 128, and is never shrunk afterwards.
     */
    private var buf = LongArray(64)

    /** Number of tracked pins, for tests. */
    internal val liveForTest: Int
        get() = pins.size

    /** Unpins [first] and every further reaped pin in the queue, then releases their handles
     *  Rust-side in one batched crossing. */
    private fun release(first: Pin?) {
        synchronized(releaseLock) {
            var n = 0
            var cur: Pin? = first
            while (cur != null) {
                pins.remove(cur)
                // The pin about to be added would overflow the buffer, so it is grown first.
                if (n == buf.size) buf = buf.copyOf(n * 2)
                buf[n++] = cur.ref
                @Suppress("UNCHECKED_CAST")
                cur = queue.poll() as Pin?
            }
            try {
                // Only the first n entries are live; slots past n hold refs from earlier batches.
                RustCoreJni.tokRelease(buf, n)
            } catch (failure: UnsatisfiedLinkError) {
                // No native library loaded; nothing to release.
            }
        }
    }

    /** Pins [t] so its handle is released once the token is collected. */
    fun track(t: CoreToken) {
        pins.add(Pin(t, queue))
    }

    /** Resolves a token to its text through Rust; `""`, with a one-time warning, when the handle
     *  is stale or the native library is missing. */
    fun resolve(t: CoreToken): String {
        // A null result and a missing library are both treated as a stale handle.
        val bytes = try {
            RustCoreJni.tokText(t.ref)
        } catch (failure: UnsatisfiedLinkError) {
            null
        }
        if (bytes == null) {
            // The flag is volatile but the check and set are not atomic, so two racing threads may
            // each log once.
            if (!warned) {
                warned = true
                logger.w("Stale payload token #${t.ref}")
            }
            return ""
        }
        return String(bytes, Charsets.UTF_8)
    }

    /** Releases every tracked token collected since the last reap. */
    fun reap() {
        // The cheap exit when nothing has been collected takes no lock.
        val first = queue.poll() ?: return
        @Suppress("UNCHECKED_CAST")
        release(first as Pin)
    }

    // Payload strings bound to their tokens, keyed by identity. [generations] holds the keys of
    // the last [GENERATIONS] config binds and [responses] those of the last
    // [RESPONSE_GENERATIONS] response binds; older keys are evicted from [bound].
    private val boundLock = Any()
    private val bound = IdentityHashMap<String, CoreToken>()
    private val generations = ArrayDeque<List<String>>()
    private val responses = ArrayDeque<List<String>>()

    /** The handle bound to [s], or 0. */
    fun refFor(s: String): Long = synchronized(boundLock) { bound[s]?.ref ?: 0L }

    /**
     * Takes a hold on [ref] Rust-side and returns a tracked token for it; `null` when [ref] is 0
     * or the hold is refused.
     */
    fun hold(ref: Long): CoreToken? {
        // The hold is taken before the tracked token is built, so every tracked token owns a hold
        // that release gives back.
        if (ref == 0L || !RustCoreJni.tokHold(ref)) return null
        return CoreToken.held(ref)
    }

    /**
     * Takes a hold on the handle bound to [s] and returns it; 0 when none is bound or the hold
     * is refused.
     */
    fun holdForStep(s: String): Long = synchronized(boundLock) {
        // The hold is taken under boundLock so the binding can't be evicted between lookup and
        // hold.
        val ref = bound[s]?.ref ?: 0L
        // Returns a raw ref with no tracking, so the caller owns this hold.
        if (ref == 0L || !RustCoreJni.tokHold(ref)) 0L else ref
    }

    /** The token bound to [s], or a local wrapper of [s] when none is. */
    fun forText(s: String): CoreToken = synchronized(boundLock) { bound[s] } ?: CoreToken.of(s)

    /** The text of [ref] via Rust; `""` for 0 or a stale ref. */
    fun textOf(ref: Long): String {
        if (ref == 0L) return ""
        val bytes = RustCoreJni.tokText(ref)
        // Unlike resolve, an UnsatisfiedLinkError propagates here.
        return bytes?.toString(Charsets.UTF_8) ?: ""
    }

    // Binds each response text to the token at the same index, keeping a bounded window of
    // response binds.
    fun bindResponse(texts: List<String>, tokens: List<CoreToken>) {
        if (texts.isEmpty()) return
        synchronized(boundLock) {
            for (i in texts.indices) {
                // Keys compare by identity, so only this exact String instance finds the token; an
                // equal copy gets a local wrapper.
                bound[texts[i]] = tokens[i]
            }
            responses.addLast(texts)
            // With 8 response binds kept, the ninth bind evicts every key of the oldest one.
            if (responses.size > RESPONSE_GENERATIONS) {
                // A key rebound by a newer bind is still removed when the older bind holding it is
                // evicted.
                for (key in responses.removeFirst()) bound.remove(key)
            }
        }
    }

    @Volatile
    private var mismatchWarned = false

    // Binds the config payload and each attempt text to its token, keeping a bounded window of
    // config binds.
    fun bindConfig(
        configPayload: String,
        configToken: CoreToken?,
        attempts: List<String>,
        attemptTokens: List<CoreToken>,
    ) {
        // A mismatch drops the whole config bind, so the earlier generations stay as they were.
        if (attempts.size != attemptTokens.size) {
            // Texts and tokens must pair up by index; bind nothing.
            if (!mismatchWarned) {
                mismatchWarned = true
                logger.w("Config payload tokens do not match the view (${attempts.size} vs ${attemptTokens.size}); sending text")
            }
            return
        }
        synchronized(boundLock) {
            val keys = ArrayList<String>(attempts.size + 1)
            // A null configToken leaves the config payload unbound and out of this generation's
            // keys.
            if (configToken != null) {
                bound[configPayload] = configToken
                keys.add(configPayload)
            }
            for (i in attempts.indices) {
                bound[attempts[i]] = attemptTokens[i]
                keys.add(attempts[i])
            }
            generations.addLast(keys)
            // With 4 generations kept, a fifth config bind evicts the first one's keys.
            if (generations.size > GENERATIONS) {
                for (key in generations.removeFirst()) bound.remove(key)
            }
        }
    }

    private const val GENERATIONS = 4
    private const val RESPONSE_GENERATIONS = 8
}
