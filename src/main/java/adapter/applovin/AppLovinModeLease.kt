package adapter.applovin

/**
 * Identifies the execution mode and generation of one lease.
 *
 * @property mode Auction or orchestration mode that owns the reservation.
 * @property generation Monotonic reservation generation used to reject stale releases.
 */
internal data class AppLovinModeLease(
    val mode: LeaseMode,
    val generation: Long,
)
