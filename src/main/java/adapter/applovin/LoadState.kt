/*
 * States a placement's ad loading can be in, including backoff and acquisition.
 */
package adapter.applovin

internal enum class LoadState {
    Idle,
    Loading,
    Ready,
    Backoff,
    PermanentFailure,
    Acquired,
    Destroyed
}
