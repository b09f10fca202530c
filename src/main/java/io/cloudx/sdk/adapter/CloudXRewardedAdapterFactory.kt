package io.cloudx.sdk.adapter

/**
 * Builds one rewarded adapter per ad from unit, markup, listener and reward.
 */
abstract class CloudXRewardedAdapterFactory {
    /** Each call gives a new adapter for one ad. */
    abstract fun create(params: CloudXRewardedAdapterParams): CloudXRewardedAdapter
}
