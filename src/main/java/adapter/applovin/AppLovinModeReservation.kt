package adapter.applovin

/**
 * Pairs a mode lease with whether reservation created or reused it.
 *
 * @property lease Mode lease selected for the adapter operation.
 * @property ownsReservation Whether this reservation created the lease rather than reusing it.
 */
internal data class AppLovinModeReservation(
    val lease: AppLovinModeLease,
    val ownsReservation: Boolean,
)
