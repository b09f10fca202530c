package adapter.applovin

/** Signals that AppLovin MAX is unavailable. */
internal class AppLovinUnavailableException : Exception()
