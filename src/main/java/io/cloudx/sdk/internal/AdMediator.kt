/*
 * Models each supported ad mediator as a singleton object that holds a display name. The companion
 * object gathers all eleven of them into one list in a fixed order.
 */
package io.cloudx.sdk.internal

/**
 * Represents the ad mediator.
 */
sealed class AdMediator(val mediatorName: String) {

    data object AppLovin : AdMediator("AppLovin")

    data object LevelPlay : AdMediator("LevelPlay")

    data object AdMob : AdMediator("AdMob")

    data object GoogleAdManager : AdMediator("Google Ad Manager")

    data object TopOn : AdMediator("TopOn")

    data object HyperBid : AdMediator("HyperBid")

    data object FairBid : AdMediator("FairBid")

    data object Appodeal : AdMediator("Appodeal")

    data object TradPlus : AdMediator("TradPlus")

    data object Yandex : AdMediator("Yandex")

    data object PubMatic : AdMediator("PubMatic")

    companion object {
        // Built lazily so that all nested objects are initialized before the list is created.
        val entries: List<AdMediator> by lazy {
            // A new object must be added to this list by hand, or it will be missing from entries.
            // The order of this list is the order in which callers iterate.
            listOf(
                AppLovin,
                LevelPlay,
                AdMob,
                GoogleAdManager,
                TopOn,
                HyperBid,
                FairBid,
                Appodeal,
                TradPlus,
                Yandex,
                PubMatic
            )
        }
    }
}
