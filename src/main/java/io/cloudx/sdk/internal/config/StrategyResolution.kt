package io.cloudx.sdk.internal.config

/**
 * How a token's [TokenStrategy] was resolved.
 */
internal enum class StrategyResolution(val strategy: TokenStrategy) {
    /**
     * Each resolution carries its effective strategy, so callers read `.strategy` instead of
     * mapping names themselves.
     */
    EXPLICIT_ON_INIT_START(TokenStrategy.ON_INIT_START),
    EXPLICIT_AFTER_INIT(TokenStrategy.AFTER_INIT),
}
