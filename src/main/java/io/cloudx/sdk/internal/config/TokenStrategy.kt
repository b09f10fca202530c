package io.cloudx.sdk.internal.config

/** When the token is fetched during initialization. */
internal enum class TokenStrategy {
    /**
     * Fetch the token as soon as initialization begins.
     */
    ON_INIT_START,
    AFTER_INIT,
}
