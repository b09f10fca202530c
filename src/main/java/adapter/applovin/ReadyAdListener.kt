package adapter.applovin

/**
 * Marker type with no members of its own beyond AppLovinAdListener.
 */
internal interface ReadyAdListener : AppLovinAdListener
