package io.cloudx.sdk.internal.httpclient

import java.util.concurrent.atomic.AtomicLong

/**
 * Whether the SDK init host currently resolves only through the pinned resolver (filtered DNS),
 * and why. Each init-host lookup opens an attempt; a later attempt's outcome wins over an
 * earlier one's.
 */
internal class DnsFilteredState {

    private val attempts = AtomicLong(0)
    /**
     * Guarded by this object's monitor. It is read and written only inside the synchronized
     * methods.
     */
    private var lastRecordedAttempt = 0L

    @Volatile
    private var filteredReason: DnsFilteredReason? = null

    fun beginAttempt(): Long = attempts.incrementAndGet()

    /** Records an attempt that resolved; [viaBypass] marks the init host as filtered. */
    @Synchronized
    fun recordSuccess(attempt: Long, viaBypass: Boolean, dominantReason: DnsFilteredReason) {
        // An outcome arriving late is dropped. Attempt 3 finishing after attempt 4 has been
        // recorded changes nothing. An equal attempt number overwrites.
        if (attempt < lastRecordedAttempt) return
        lastRecordedAttempt = attempt
        filteredReason = if (viaBypass) dominantReason else null
    }

    /** A call reached the init host through an address the system path resolved. */
    @Synchronized
    fun recordRecovered() {
        // Supersedes every attempt numbered below the current count. Only the newest attempt, or
        // attempts opened later, can still mark the host filtered.
        lastRecordedAttempt = attempts.get()
        filteredReason = null
    }

    /** The reason the init host is filtered, or null while it is not. */
    fun reason(): DnsFilteredReason? = filteredReason

    companion object {
        val shared = DnsFilteredState()
    }
}
