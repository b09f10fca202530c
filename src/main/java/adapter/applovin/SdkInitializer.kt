package adapter.applovin

/**
 * sdkKey is null before a key is known; callback signals initialization finished.
 */
interface SdkInitializer {
    val sdkKey: String?
    val isInitialized: Boolean

    fun initialize(
        id: String,
        sdkKey: String,
        callback: () -> Unit,
    )
}
