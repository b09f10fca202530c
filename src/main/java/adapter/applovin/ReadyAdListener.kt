package adapter.applovin

/**
 * Marker type with no members of its own beyond FullscreenAd2.
 */
internal interface ReadyAdListener : FullscreenAd2
