package adapter.applovin

/**
 * Pairs a loader generation with the callbacks that belong to it.
 *
 * @param generation Loader generation that owns the callbacks.
 * @param callbacks Callback sink for that generation.
 */
internal data class AppLovinServingCallbackOwner(
    val generation: Long,
    val callbacks: AppLovinAdCallbacks,
)
