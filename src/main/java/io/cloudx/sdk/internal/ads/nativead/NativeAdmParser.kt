/*
 * Turns a native bid's adm JSON into NativeAdmAssets. It first finds the native object, whether
 * bare or wrapped under "native", then walks its assets array and routes each title, image and
 * data entry into a field by its type code. After that it reads the link URL and logs a warning if
 * tracker fields were dropped. Apart from a logger the object holds no state, so parse and
 * hasVideoAsset can be called in any order.
 */
package io.cloudx.sdk.internal.ads.nativead

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Extracts [NativeAdmAssets] from a native bid's OpenRTB native `adm` JSON.
 *
 * Accepts either the envelope form `{"native": {...}}` or the bare object.
 * Unknown fields are silently ignored; an empty `assets` array is valid.
 */
internal object NativeAdmParser {

    // OpenRTB 1.2 native request enum constants
    private const val DATA_TYPE_SPONSORED = 1
    private const val DATA_TYPE_BODY = 2
    private const val DATA_TYPE_RATING = 3
    private const val DATA_TYPE_CTA = 12

    /**
     * Image type codes that parse maps to fields; images with any other type are ignored.
     */
    private const val IMG_TYPE_ICON = 1
    private const val IMG_TYPE_MAIN = 3

    private const val KEY_NATIVE = "native"
    private const val KEY_ASSETS = "assets"
    private const val KEY_TITLE = "title"
    private const val KEY_TEXT = "text"
    private const val KEY_DATA = "data"
    private const val KEY_TYPE = "type"
    private const val KEY_VALUE = "value"
    private const val KEY_IMG = "img"
    private const val KEY_URL = "url"
    private const val KEY_LINK = "link"
    private const val KEY_VIDEO = "video"
    // Tracker fields; reported when present but not parsed.
    private const val KEY_IMP_TRACKERS = "imptrackers"
    private const val KEY_EVENT_TRACKERS = "eventtrackers"
    private const val KEY_CLICK_TRACKERS = "clicktrackers"

    private val logger: CloudXLogger = CXLogger.forComponent("NativeAdmParser")

    /**
     * The native object is the root itself when it has "assets", otherwise the "native" value; for
     * {"native":[{...}]} that is the first element, and it falls back to the root when nothing
     * fits.
     */
    private fun nativeObjectOf(root: JSONObject): JSONObject {
        if (root.has(KEY_ASSETS)) return root
        return when (val nativeValue = root.opt(KEY_NATIVE)) {
            is JSONObject -> nativeValue
            is JSONArray -> nativeValue.optJSONObject(0) ?: root
            else -> root
        }
    }

    /**
     * Warns when the adm carries tracker fields, which the parser does not extract.
     * Logs nothing when none are present.
     */
    private fun warnOnDroppedTrackers(nativeObject: JSONObject) {
        // Names are collected in a fixed order, for example "eventtrackers, link.clicktrackers",
        // and reported in one warning.
        val present = mutableListOf<String>()
        if (nativeObject.has(KEY_EVENT_TRACKERS)) present += KEY_EVENT_TRACKERS
        if (nativeObject.has(KEY_IMP_TRACKERS)) present += KEY_IMP_TRACKERS
        nativeObject.optJSONObject(KEY_LINK)?.let { link ->
            if (link.has(KEY_CLICK_TRACKERS)) present += "$KEY_LINK.$KEY_CLICK_TRACKERS"
        }
        if (present.isNotEmpty()) {
            logger.w(
                "Native adm tracker fields present but dropped during parse: " +
                    "${present.joinToString()}. Measurement gap until the parser supports them.",
            )
        }
    }

    /**
     * Best-effort sniff — true if any OpenRTB asset object has a non-null `video` member.
     * Parse failures return `false`.
     */
    fun hasVideoAsset(adm: String): Boolean {
        // A blank adm returns false before JSONObject gets a chance to throw.
        if (adm.isBlank()) return false
        return try {
            val assets = nativeObjectOf(JSONObject(adm)).optJSONArray(KEY_ASSETS) ?: return false
            (0 until assets.length()).any {
                // Only a video member that is a JSON object counts; optJSONObject gives null for a
                // string or number value.
                assets.optJSONObject(it)?.optJSONObject(KEY_VIDEO) != null
            }
        } catch (e: JSONException) {
            // Only JSONException is caught here; any other exception reaches the caller.
            logger.w("Failed to parse adm for video detection; treating as non-video", e)
            false
        }
    }

    /**
     * Throws when the adm is not a JSON object; CloudXRendererNativeAdapter.parseAndValidateAdm
     * wraps this in an IllegalStateException.
     */
    @Throws(JSONException::class)
    fun parse(adm: String): NativeAdmAssets {
        val nativeObject = nativeObjectOf(JSONObject(adm))
        // With no assets array every asset field stays null, but linkUrl is still read.
        val assets = nativeObject.optJSONArray(KEY_ASSETS)

        // Later assets overwrite earlier ones, so with title assets "A" then "B" the title is "B".
        var title: String? = null
        var body: String? = null
        var advertiser: String? = null
        var callToAction: String? = null
        var starRating: Double? = null
        var iconUrl: String? = null
        var mainImageUrl: String? = null

        if (assets != null) {
            for (i in 0 until assets.length()) {
                // Entries that are not JSON objects are skipped.
                val asset = assets.optJSONObject(i) ?: continue

                // One asset entry may carry a title, an img and a data member together; each is
                // checked on its own.
                asset.optJSONObject(KEY_TITLE)?.optString(KEY_TEXT)?.takeIf { it.isNotBlank() }?.let {
                    title = it
                }

                asset.optJSONObject(KEY_IMG)?.let { img ->
                    val url = img.optString(KEY_URL).takeIf { it.isNotBlank() } ?: return@let
                    // A missing type gives -1 and matches no branch, so that image is dropped.
                    when (img.optInt(KEY_TYPE, -1)) {
                        IMG_TYPE_ICON -> iconUrl = url
                        IMG_TYPE_MAIN -> mainImageUrl = url
                    }
                }

                asset.optJSONObject(KEY_DATA)?.let { data ->
                    val value = data.optString(KEY_VALUE).takeIf { it.isNotBlank() } ?: return@let
                    when (data.optInt(KEY_TYPE, -1)) {
                        DATA_TYPE_SPONSORED -> advertiser = value
                        DATA_TYPE_BODY -> body = value
                        // A numeric string such as "4.5" gives 4.5; "five" gives null.
                        DATA_TYPE_RATING -> starRating = value.toDoubleOrNull()
                        DATA_TYPE_CTA -> callToAction = value
                    }
                }
            }
        }

        // The click URL comes from the native object's link, not from an asset; a blank URL
        // becomes null.
        val linkUrl = nativeObject.optJSONObject(KEY_LINK)?.optString(KEY_URL)?.takeIf { it.isNotBlank() }

        // Runs only after the assets have been read without a JSON error.
        warnOnDroppedTrackers(nativeObject)

        return NativeAdmAssets(
            title = title,
            body = body,
            advertiser = advertiser,
            callToAction = callToAction,
            starRating = starRating,
            iconUrl = iconUrl,
            mainImageUrl = mainImageUrl,
            linkUrl = linkUrl,
        )
    }
}
