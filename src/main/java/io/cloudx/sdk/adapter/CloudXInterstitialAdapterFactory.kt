package io.cloudx.sdk.adapter

/**
 * It may also serve app-open ads unless it implements CloudXAppOpenFallbackUnsupported.
 */
abstract class CloudXInterstitialAdapterFactory {
    /** Each call gives a new adapter for one ad. */
    abstract fun create(params: CloudXInterstitialAdapterParams): CloudXInterstitialAdapter
}
