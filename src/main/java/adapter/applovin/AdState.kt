package adapter.applovin

/**
 * The four states an ad can be in.
 */
private enum class AdState { IDLE, READY, TERMINAL, DESTROYED }
