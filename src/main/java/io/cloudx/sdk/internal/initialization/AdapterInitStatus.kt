package io.cloudx.sdk.internal.initialization

/**
 * Internal tracking of adapter initialization status
 */
internal enum class AdapterInitStatus {
    /**
     * Expected progression is NotStarted to Initializing, then Ready or Failed.
     */
    NotStarted,
    Initializing,
    Ready,
    Failed
}
