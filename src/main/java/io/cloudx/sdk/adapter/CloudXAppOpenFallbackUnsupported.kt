package io.cloudx.sdk.adapter

/** Marks an interstitial adapter factory that must not stand in for app-open ads. */
interface CloudXAppOpenFallbackUnsupported
