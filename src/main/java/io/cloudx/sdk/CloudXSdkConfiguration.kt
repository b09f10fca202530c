package io.cloudx.sdk

/** What the SDK learnt at initialization: its ad units, by id. */
interface CloudXSdkConfiguration {
    /**
     * Keyed by ad unit id, the same id an ad is created with.
     */
    val adUnitConfigurations: Map<String, CloudXAdUnitConfiguration>
}
