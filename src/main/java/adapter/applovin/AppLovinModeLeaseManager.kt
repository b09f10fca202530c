package adapter.applovin

/** Thread-safe reservation and promotion owner for AppLovin execution modes. */
internal class AppLovinModeLeaseManager {
    private var generationCounter = 0L
    private var activeLease: AppLovinModeLease? = null
    private var reservedLease: AppLovinModeLease? = null

    /** Returns an existing same-mode lease, reserves a new one, or returns null if another mode holds one. */
    @Synchronized
    fun reserveLease(mode: LeaseMode): AppLovinModeReservation? {
        // A promoted lease is checked before a pending one, but both block other modes, so at most
        // one mode is ever leased.
        reservedLease?.let { existing ->
            return if (existing.mode == mode) AppLovinModeReservation(existing, ownsReservation = false) else null
        }
        activeLease?.let { existing ->
            return if (existing.mode == mode) AppLovinModeReservation(existing, ownsReservation = false) else null
        }

        // Generations increase monotonically, so a released-then-reissued lease of the same mode
        // never compares equal to a stale copy.
        generationCounter += 1
        val reservation = AppLovinModeLease(mode, generationCounter)
        activeLease = reservation
        return AppLovinModeReservation(reservation, ownsReservation = true)
    }

    /** Promotes a pending lease; returns whether [lease] is now the promoted lease. */
    @Synchronized
    fun promoteLease(lease: AppLovinModeLease): Boolean {
        // Promoting again is idempotent and returns true without changing state.
        if (reservedLease == lease) return true
        // Fails when the pending slot holds a different lease or was released.
        if (activeLease != lease) return false
        activeLease = null
        reservedLease = lease
        return true
    }

    /** Returns whether the promoted lease has [mode]. */
    @Synchronized
    fun hasActiveMode(mode: LeaseMode): Boolean {
        // A merely reserved lease does not count; only a promoted one does.
        return reservedLease?.mode == mode
    }

    /** Releases [lease] only if it still owns the reservation or promoted lease. */
    @Synchronized
    fun releaseLease(lease: AppLovinModeLease) {
        // Data-class equality includes generation, so a stale lease cannot release a newer one.
        if (activeLease == lease) {
            activeLease = null
        }
        if (reservedLease == lease) {
            reservedLease = null
        }
    }
}
