package io.cloudx.sdk.internal

/** The ad networks the SDK knows; [networkName] is the name shown in logs and the debugger. */
sealed class AdNetwork(val networkName: String) {
    /**
     * A data object's toString is its Kotlin name, e.g. "UnityAds", while networkName is "Unity
     * Ads" with a space; keep the two apart.
     */
    data object AppLovin : AdNetwork("AppLovin")
    data object AppLovinWaterfall : AdNetwork("AppLovin Waterfall")
    data object BidMachine : AdNetwork("BidMachine")
    data object Bigo : AdNetwork("Bigo")
    data object Chartboost : AdNetwork("Chartboost")
    data object CloudX : AdNetwork("CloudX")
    data object DigitalTurbine : AdNetwork("Digital Turbine")
    data object GoogleAdManager : AdNetwork("Google Ad Manager")
    data object GoogleWaterfall : AdNetwork("Google Waterfall")
    data object InMobi : AdNetwork("InMobi")
    data object LoopMe : AdNetwork("LoopMe")
    data object Magnite : AdNetwork("Magnite")
    data object Meta : AdNetwork("Meta")
    data object Mintegral : AdNetwork("Mintegral")
    data object MobileFuse : AdNetwork("MobileFuse")
    data object Moloco : AdNetwork("Moloco")
    data object Pangle : AdNetwork("Pangle")
    data object PubMatic : AdNetwork("PubMatic")
    data object TaurusX : AdNetwork("TaurusX")
    data object UnityAds : AdNetwork("Unity Ads")
    data object Verve : AdNetwork("Verve")
    data object Vungle : AdNetwork("Vungle")
    data object Yandex : AdNetwork("Yandex")

    /** A network name the SDK does not know, kept as sent. */
    data class Unknown(val name: String) : AdNetwork(name)

    companion object {
        /** The known networks. */
        val entries: List<AdNetwork> by lazy {
            listOf(
                AppLovin, AppLovinWaterfall, BidMachine, Bigo, Chartboost, CloudX, DigitalTurbine,
                GoogleAdManager, GoogleWaterfall, InMobi, LoopMe, Magnite, Meta, Mintegral,
                MobileFuse, Moloco, Pangle, PubMatic, TaurusX, UnityAds, Verve, Vungle, Yandex,
            )
        }
    }
}
