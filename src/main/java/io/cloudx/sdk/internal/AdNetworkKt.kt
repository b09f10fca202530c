/*
 * Maps each AdNetwork to three kinds of string: its SDK's Java package prefix, its adapter package
 * under io.cloudx.adapter, and the name sent in bid requests. It also parses incoming names back
 * into AdNetwork. Parsing accepts several spellings per network. Every name toBidRequestString
 * produces for a known network parses back to that same network. An unparsed name becomes Unknown,
 * which keeps the raw input string.
 */
package io.cloudx.sdk.internal

/**
 * Returns null only for Unknown. AppLovin and AppLovinWaterfall share one prefix, as do
 * GoogleAdManager and GoogleWaterfall, so a prefix alone does not identify a single network.
 */
internal fun AdNetwork.sdkPackagePrefix(): String? = when (this) {
    AdNetwork.AppLovin -> "com.applovin"
    AdNetwork.AppLovinWaterfall -> "com.applovin"
    AdNetwork.BidMachine -> "io.bidmachine"
    AdNetwork.Bigo -> "sg.bigo.ads"
    AdNetwork.Chartboost -> "com.chartboost.sdk"
    AdNetwork.CloudX -> "io.cloudx"
    AdNetwork.DigitalTurbine -> "com.fyber.inneractive.sdk"
    AdNetwork.GoogleAdManager -> "com.google.android.gms.ads"
    AdNetwork.GoogleWaterfall -> "com.google.android.gms.ads"
    AdNetwork.InMobi -> "com.inmobi"
    AdNetwork.LoopMe -> "com.loopme"
    AdNetwork.Magnite -> "com.magnite.sdk"
    AdNetwork.Meta -> "com.facebook.ads"
    AdNetwork.Mintegral -> "com.mbridge.msdk"
    AdNetwork.MobileFuse -> "com.mobilefuse.sdk"
    AdNetwork.Moloco -> "com.moloco.sdk"
    AdNetwork.Pangle -> "com.bytedance.sdk.openadsdk"
    AdNetwork.PubMatic -> "com.pubmatic.sdk"
    AdNetwork.TaurusX -> "com.taurusx.tax"
    AdNetwork.UnityAds -> "com.unity3d.ads"
    AdNetwork.Verve -> "net.pubnative.lite.sdk"
    AdNetwork.Vungle -> "com.vungle.ads"
    AdNetwork.Yandex -> "com.yandex.mobile.ads"
    is AdNetwork.Unknown -> null
}


/**
 * Converts [String] into [AdNetwork].
 */
internal fun String.toAdNetwork(): AdNetwork = when (this.removeSuffix("_native")) {
    "cloudx" -> AdNetwork.CloudX
    "cloudxdirect" -> AdNetwork.CloudX
    "testbidder" -> AdNetwork.CloudX
    "mobilefuse" -> AdNetwork.MobileFuse
    "mobileFuse" -> AdNetwork.MobileFuse
    "googleAdManager" -> AdNetwork.GoogleAdManager
    "googleWaterfall" -> AdNetwork.GoogleWaterfall
    "taurusx" -> AdNetwork.TaurusX
    "digitalturbine" -> AdNetwork.DigitalTurbine
    "digitalTurbine" -> AdNetwork.DigitalTurbine
    "inmobi" -> AdNetwork.InMobi
    "loopMe" -> AdNetwork.LoopMe
    "loopme" -> AdNetwork.LoopMe
    "moloco" -> AdNetwork.Moloco
    "pangle" -> AdNetwork.Pangle
    "vungle" -> AdNetwork.Vungle
    "yandex" -> AdNetwork.Yandex
    "appLovinWaterfall" -> AdNetwork.AppLovinWaterfall
    "applovin" -> AdNetwork.AppLovin
    "unityAds" -> AdNetwork.UnityAds
    "meta" -> AdNetwork.Meta
    "magnite" -> AdNetwork.Magnite
    "bidmachine" -> AdNetwork.BidMachine
    "bidMachine" -> AdNetwork.BidMachine
    "chartboost" -> AdNetwork.Chartboost
    "pubmatic" -> AdNetwork.PubMatic
    "pubMatic" -> AdNetwork.PubMatic
    "bigo" -> AdNetwork.Bigo
    "mintegral" -> AdNetwork.Mintegral
    "verve" -> AdNetwork.Verve
    else -> {
        // This branch is reached after one trailing _native is stripped and no exact name matched.
        // Any name starting with cloudxdirect. maps to CloudX; for example,
        // cloudxdirect.abc_native becomes CloudX. Every other name becomes Unknown carrying the
        // original string with its suffix, so foo_native yields Unknown of foo_native, while
        // meta_native yields Meta. Matching is case-sensitive, which is why both mobileFuse and
        // mobilefuse are listed.
        if (startsWith("cloudxdirect.")) AdNetwork.CloudX
        else AdNetwork.Unknown(this)
    }
}


/**
 * Converts [AdNetwork] into adapter package prefix.
 */
internal fun AdNetwork.toAdapterPackagePrefix(): String? = when (this) {
    // The when yields a bare adapter name or null. The trailing let wraps only non-null names; for
    // example, AppLovin becomes io.cloudx.adapter.applovin. with a trailing dot, and null stays
    // null.
    AdNetwork.AppLovin -> "applovin"
    AdNetwork.AppLovinWaterfall -> "applovinwaterfall"
    AdNetwork.BidMachine -> "bidmachine"
    AdNetwork.Bigo -> "bigo"
    AdNetwork.Chartboost -> "chartboost"
    // CloudX, like Unknown, gets no adapter prefix, so the function returns null for it.
    AdNetwork.CloudX -> null
    AdNetwork.DigitalTurbine -> "digitalturbine"
    // GoogleAdManager shares the googlewaterfall adapter package with GoogleWaterfall, so both
    // resolve to io.cloudx.adapter.googlewaterfall.
    AdNetwork.GoogleAdManager -> "googlewaterfall"
    AdNetwork.GoogleWaterfall -> "googlewaterfall"
    AdNetwork.InMobi -> "inmobi"
    AdNetwork.LoopMe -> "loopme"
    AdNetwork.Magnite -> "magnite"
    AdNetwork.Meta -> "meta"
    AdNetwork.Mintegral -> "mintegral"
    AdNetwork.MobileFuse -> "mobilefuse"
    AdNetwork.Moloco -> "moloco"
    AdNetwork.Pangle -> "pangle"
    AdNetwork.PubMatic -> "pubmatic"
    AdNetwork.TaurusX -> "taurusx"
    AdNetwork.UnityAds -> "unityads"
    AdNetwork.Verve -> "verve"
    AdNetwork.Vungle -> "vungle"
    AdNetwork.Yandex -> "yandex"
    is AdNetwork.Unknown -> null
}
    ?.let { "io.cloudx.adapter.$it." }


/**
 * Converts [AdNetwork] into the network name used in bid requests.
 */
internal fun AdNetwork.toBidRequestString(): String = when (this) {
    // Each name here is one that toAdNetwork maps back to the same network. Mixed-case names such
    // as appLovinWaterfall and unityAds must keep their case, because parsing is case-sensitive
    // and has no lowercase spelling for them.
    AdNetwork.AppLovin -> "applovin"
    AdNetwork.AppLovinWaterfall -> "appLovinWaterfall"
    AdNetwork.BidMachine -> "bidmachine"
    AdNetwork.Bigo -> "bigo"
    AdNetwork.Chartboost -> "chartboost"
    AdNetwork.CloudX -> "cloudx"
    AdNetwork.DigitalTurbine -> "digitalTurbine"
    AdNetwork.GoogleAdManager -> "googleAdManager"
    AdNetwork.GoogleWaterfall -> "googleWaterfall"
    AdNetwork.InMobi -> "inmobi"
    AdNetwork.LoopMe -> "loopme"
    AdNetwork.Magnite -> "magnite"
    AdNetwork.Meta -> "meta"
    AdNetwork.Mintegral -> "mintegral"
    AdNetwork.MobileFuse -> "mobilefuse"
    AdNetwork.Moloco -> "moloco"
    AdNetwork.Pangle -> "pangle"
    AdNetwork.PubMatic -> "pubmatic"
    AdNetwork.TaurusX -> "taurusx"
    AdNetwork.UnityAds -> "unityAds"
    AdNetwork.Verve -> "verve"
    AdNetwork.Vungle -> "vungle"
    AdNetwork.Yandex -> "yandex"
    is AdNetwork.Unknown -> name
}
