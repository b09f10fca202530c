/*
 * Maps each mediator to a lowercase key, and the JvmName annotation fixes the Java-facing class
 * name as AdMediatorKt.
 */
@file:JvmName("AdMediatorKt")

package io.cloudx.sdk.internal

fun AdMediator.toConfigRequestString(): String {
    // The when has no else branch and covers every case of the sealed class, so a new mediator
    // will not compile until it is given a key here. Only "gam" differs from the lowercased
    // display name.
    return when (this) {
        AdMediator.AppLovin -> "applovin"
        AdMediator.LevelPlay -> "levelplay"
        AdMediator.AdMob -> "admob"
        AdMediator.GoogleAdManager -> "gam"
        AdMediator.TopOn -> "topon"
        AdMediator.HyperBid -> "hyperbid"
        AdMediator.FairBid -> "fairbid"
        AdMediator.Appodeal -> "appodeal"
        AdMediator.TradPlus -> "tradplus"
        AdMediator.Yandex -> "yandex"
        AdMediator.PubMatic -> "pubmatic"
    }
}
