/*
 * Holds app-wide constants: deep-link tokens, sort keys, quality labels, per-country ad zone maps,
 * a list of type-id keys, and the ad-type and VIP enums. The only mutable state is baseUrl, which
 * readers see at its default until useApiServer replaces it. Every other value is fixed when the
 * object is first used.
 */
package app.util

object AppConfig {

    /**
     * Each constant carries its raw token in value. The first two tokens start with '#' and the
     * other three do not, so a match by value must include the hash exactly.
     */
    enum class DeepLinkType(val value: String) {
        TO_NEW_RING("#newringtone"),
        TO_TOP_DOWN("#topdown"),
        NEW_RING("newringtone"),
        TOP_DOWN("topdown"),
        OPEN_SALE_OFF("saleoff"),
    }


    object SortType {
        val topNew = "topnew.d"
        val topDown = "topdown.d"
        val topNewAlias = "topnew.d"
    }

    /**
     * The setter is private, so useApiServer is the only way to change this value from outside the
     * object.
     */
    var baseUrl: String ="https://api.example/minringtone/rest/"
        private set

    /** Points the ringtone API (baseUrl) at another server, e.g. the content stand-in. */
    fun useApiServer(url: String) {
        baseUrl = url
    }
    val highQuality = "high"
    val mediumQuality = "medium"
    val lowQuality = "low"
    /**
     * Keys are upper-case two-letter codes. Map lookup is case-sensitive, so "fr" returns null
     * rather than the "FR" entry.
     */
    val countryAdZones: Map<String, String> = mapOf(
        "FR" to "10614",
        "IT" to "10615",
        "US" to "10616",
        "GB" to "10617",
        "DE" to "10618",
        "RU" to "10619",
        "AU" to "10620",
        "CA" to "10621",
        "BR" to "10622",
        "ES" to "10623",
        "MX" to "10624",
        "CO" to "10625",
        "PL" to "10626",
        "TR" to "10627",
        "TH" to "10628",
        "KR" to "10629",
        "UA" to "10630",
        "JP" to "10631",
        "TW" to "10632",
        "HU" to "10633",
        "MY" to "10634",
        "CL" to "10635",
        "PE" to "10636",
        "CU" to "10637",
        "RO" to "10638",
    )
    /**
     * None of these keys appears in countryAdZones, so a code is found in at most one of the two
     * maps.
     */
    val otherAdZones: Map<String, String> = mapOf(
        "OT" to "10288",
        "VN" to "10289",
        "PK" to "10290",
        "PH" to "10291",
        "IN" to "10292",
        "BE" to "10293",
        "CZ" to "10294",
        "AR" to "10295",
        "ID" to "10296",
        "NL" to "10297",
        "SA" to "10298",
        "CH" to "10299",
        "AT" to "10300",
        "HK" to "10301",
        "IL" to "10302",
        "SE" to "10303"
    )
    /**
     * listOf keeps insertion order, so callers see these seven keys in the order written.
     */
    val typeIdKeys  = listOf(
        "NativeAdTypeId",
        "categoryTypeId",
        "collectionLocalTypeId",
        "collectionTopTypeId",
        "titleCollectionTypeId",
        "LoadingItemNameId",
        "moreAppHomeTypeId"
    )

    enum class AdType2 {
        NATIVE,
        BANNER,
        REWARD,
        REWARD_INTER,
        INTER,
        INTER_SPLASH,
        OPEN_ADS,
        BANNER_COLLAPSIBLE,
    }

    /**
     * There are three states, and two of them (NOT_VIP and NOT_VIP_MONTH) are non-VIP variants.
     */
    enum class VipStatus {
        VIP, NOT_VIP,NOT_VIP_MONTH
    }
    private val HEX_CHARS = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    )
}
