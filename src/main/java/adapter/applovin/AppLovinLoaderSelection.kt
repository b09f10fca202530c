package adapter.applovin

/**
 * Captures the explicit loader family and refill behavior selected for one format.
 *
 * @param kind Loader family chosen for the format.
 * @param refillPolicy Refill policy chosen for the format.
 */
internal data class AppLovinLoaderSelection(
    val kind: AppLovinAdKind,
    val refillPolicy: RefillPolicy,
)
