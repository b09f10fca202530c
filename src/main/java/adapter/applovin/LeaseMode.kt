package adapter.applovin

/** Execution mode that an AppLovin mode lease reserves. */
internal enum class LeaseMode {
    /**
     * Only one mode may hold a lease at a time; see AppLovinModeLeaseManager.
     */
    Auction,
    Orchestrator,
}
