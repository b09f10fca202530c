package io.cloudx.sdk

interface CloudXAd {
    val adFormat: CloudXAdFormat

    /**
     * Defaults to the size derived from the format, so implementations only override it when the
     * ad does not use its format's default size.
     */
    val adSize: CloudXAdSize
        get() = adFormat.defaultAdSize()

    /**
     * Ad placement name.
     */
    val placement: String?

    /**
     * The CloudX ad unit ID.
     */
    val adUnitId: String

    /**
     * Estimated ad revenue.
     */
    val revenue: Double

    /**
     * It signifies estimated revenue or actual revenue for Impression Level Revenue
     */
    val revenuePrecision : String
        get() = "estimated"

    /**
     * Network placement ID.
     */
    val networkPlacement: String?

    /**
     * Adaptor name like "chartboost" etc.
     */
    val networkName: String

    /**
     * Unless overridden, every ad reports "cloudx" as mediator, with no mediator ad unit,
     * creative, native ad or extra values.
     */
    val mediatorName: String
        get() = "cloudx"

    val mediatorAdUnitId: String?
        get() = null

    val creativeId: String?
        get() = null

    val nativeAd: CloudXNativeAd?
        get() = null

    val adValues: Map<String, String>
        get() = emptyMap()
}
