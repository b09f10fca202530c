package io.cloudx.sdk.internal.initialization

/**
 * Tracks the current network and its validated state, so that only a change of network or the
 * current network's validated false→true transition is reported. Generic over the network handle
 * so it can be tested without the platform.
 */
internal class NetworkChangeFilter<N>(initial: N?, initialValidated: Boolean? = null) {

    @Volatile
    private var current: N? = initial

    @Volatile
    private var validated: Boolean? = if (initial != null) initialValidated else null

    /**
     * Whether an [onAvailable] reports a new network. A different network (or nothing current)
     * becomes [current] and resets the validated snapshot; a re-announce of [current] is a no-op.
     */
    fun onAvailable(network: N): Boolean {
        if (network == current) return false
        current = network
        // Resetting to null means the new network's first capabilities update only sets the
        // baseline and never reports.
        validated = null
        return true
    }

    /**
     * Records [current]'s validated flag as the baseline for the next update; returns true only on
     * its validated false→true transition. Updates for other networks are dropped.
     */
    fun onCapabilitiesChanged(network: N, isValidated: Boolean): Boolean {
        if (network != current) return false
        val prev = validated
        validated = isValidated
        // A null previous value (no baseline yet) never reports, so only an observed false
        // followed by true counts.
        return prev == false && isValidated
    }

    /** Clears the tracked state when [current] is lost. */
    fun onLost(network: N) {
        // A loss of a network that is not current is ignored, so a late loss of an old network
        // does not clear the new one.
        if (network != current) return
        current = null
        validated = null
    }
}
