package adapter.applovin

/**
 * Shared defaults built once when the object is first accessed.
 */
object AdDefaults {
    val config: AppLovinConfig = AppLovinConfig()
    val environment: AppLovinEnvironment = AppLovinEnvironment()
}
