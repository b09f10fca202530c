/*
 * Turns a VAST XML string into a VastDocument by reading only the first Ad element, and takes its
 * InLine child before its Wrapper. parseAd reduces either one to a VastAd. It collects impression,
 * error and viewable URLs, reads the first Linear creative through parseLinear or uses a shared
 * empty one, reads companions through parseCompanion, and reads verifications through
 * parseVerification. Times and offsets go through parseTime and parseOffset, which return null
 * instead of failing. Lookups read direct children only, except for verifications, and text that
 * is blank after trimming counts as missing.
 */
package io.cloudx.sdk.internal.renderer.vast

import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toSuccess
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import org.w3c.dom.Element
import org.xml.sax.InputSource

/**
 * Parses one VAST document into its first ad: an [VastDocument.Inline] or a
 * [VastDocument.Wrapper] with its VASTAdTagURI. Unparsable XML fails with VAST error 100, a
 * response without an ad with 303 and a wrapper without a tag URI with 302.
 */
internal class VastParser {

    fun parse(xml: String): CXResult<VastDocument> {
        // The input is trimmed first because whitespace before an XML declaration makes the parser
        // reject the whole document.
        val root = try {
            // VAST has no DOCTYPE: refused where the factory knows the feature (Android's reads no external DTD or entity).
            DocumentBuilderFactory.newInstance()
                .apply { runCatching { setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) } }
                .newDocumentBuilder()
                .parse(InputSource(StringReader(xml.trim()))).documentElement
        } catch (e: Exception) {
            return vastFailure(100, "VAST XML parsing error: ${e.message}", e)
        }
        if (root.tagName != "VAST") return vastFailure(100, "Not a VAST document.")
        // Only the first Ad is read, and any further Ad elements in the response are ignored.
        val ad = root.children("Ad").firstOrNull() ?: return vastFailure(303, "VAST response has no ad.")
        // InLine is checked before Wrapper, so an Ad holding both is parsed as inline.
        ad.children("InLine").firstOrNull()?.let { inline ->
            return VastDocument.Inline(parseAd(inline)).toSuccess()
        }
        val wrapper = ad.children("Wrapper").firstOrNull() ?: return vastFailure(101, "VAST ad is neither InLine nor Wrapper.")
        val adTagUri = wrapper.children("VASTAdTagURI").firstOrNull()?.text()
        // A missing or whitespace-only tag URI counts as absent because text() trims. The failure
        // still carries the wrapper's own Error URLs.
        if (adTagUri.isNullOrEmpty()) {
            return vastFailure(302, "VAST wrapper has no VASTAdTagURI.", wrapperErrorUrls = wrapper.texts("Error"))
        }
        return VastDocument.Wrapper(parseAd(wrapper), adTagUri).toSuccess()
    }

    private fun parseAd(ad: Element): VastAd {
        // Creatives from every Creatives block are merged. Only the first Linear across all of
        // them is kept, while companions are gathered from every creative.
        val creatives = ad.children("Creatives").flatMap { it.children("Creative") }
        val linear = creatives.flatMap { it.children("Linear") }.firstOrNull()
        // Verifications use descendants, so Verification elements at any depth below the ad are
        // found, unlike the other fields.
        return VastAd(
            impressionUrls = ad.texts("Impression"),
            errorUrls = ad.texts("Error"),
            viewableImpressionUrls = ad.children("ViewableImpression").flatMap { it.texts("Viewable") },
            linear = linear?.let(this::parseLinear) ?: EMPTY_LINEAR,
            companions = creatives.flatMap { it.children("CompanionAds") }
                .flatMap { it.children("Companion") }
                .map(this::parseCompanion),
            verifications = ad.descendants("Verification").mapNotNull(this::parseVerification),
        )
    }

    private fun parseLinear(linear: Element): VastLinear {
        val trackingEvents = linkedMapOf<VastTrackingEvent, MutableList<String>>()
        val progressEvents = mutableListOf<VastProgressEvent>()
        // Tracking elements without a URL are skipped. Each progress entry needs a parseable
        // offset and becomes its own event. For other names, a repeated event appends its URL to
        // one list in document order, and the linked map keeps events in the order they were first
        // seen.
        linear.children("TrackingEvents").flatMap { it.children("Tracking") }.forEach { tracking ->
            val url = tracking.text() ?: return@forEach
            val name = tracking.getAttribute("event")
            if (name == "progress") {
                parseOffset(tracking.getAttribute("offset"))?.let { progressEvents += VastProgressEvent(it, listOf(url)) }
            } else {
                // Event names that fromXmlName does not recognise are dropped.
                VastTrackingEvent.fromXmlName(name)?.let { trackingEvents.getOrPut(it) { mutableListOf() } += url }
            }
        }
        val clicks = linear.children("VideoClicks").firstOrNull()
        return VastLinear(
            duration = linear.children("Duration").firstOrNull()?.text()?.let(::parseTime),
            skipOffset = parseOffset(linear.getAttribute("skipoffset")),
            mediaFiles = linear.children("MediaFiles").flatMap { it.children("MediaFile") }.mapNotNull { file ->
                val url = file.text() ?: return@mapNotNull null
                // A media file with no URL is dropped. Width and height fall back to 0 when absent
                // or not a number, but bitrate stays null.
                VastMediaFile(
                    url = url,
                    mimeType = file.getAttribute("type"),
                    widthPx = file.getAttribute("width").toIntOrNull() ?: 0,
                    heightPx = file.getAttribute("height").toIntOrNull() ?: 0,
                    bitrateKbps = file.getAttribute("bitrate").toIntOrNull(),
                )
            },
            trackingEvents = trackingEvents,
            progressEvents = progressEvents,
            clickThroughUrl = clicks?.children("ClickThrough")?.firstOrNull()?.text(),
            clickTrackingUrls = clicks?.texts("ClickTracking").orEmpty(),
        )
    }

    private fun parseCompanion(companion: Element): VastCompanion {
        val static = companion.children("StaticResource").firstOrNull()
        val trackingEvents = linkedMapOf<VastTrackingEvent, MutableList<String>>()
        companion.children("TrackingEvents").flatMap { it.children("Tracking") }.forEach { tracking ->
            val url = tracking.text() ?: return@forEach
            // Companions get the same tracking handling as linears, except that progress has no
            // special case and goes through fromXmlName like any other name.
            VastTrackingEvent.fromXmlName(tracking.getAttribute("event"))
                ?.let { trackingEvents.getOrPut(it) { mutableListOf() } += url }
        }
        return VastCompanion(
            widthPx = companion.getAttribute("width").toIntOrNull() ?: 0,
            heightPx = companion.getAttribute("height").toIntOrNull() ?: 0,
            staticResourceUrl = static?.text(),
            staticResourceMimeType = static?.getAttribute("creativeType")?.takeIf { it.isNotEmpty() },
            htmlResource = companion.children("HTMLResource").firstOrNull()?.text(),
            iframeResourceUrl = companion.children("IFrameResource").firstOrNull()?.text(),
            altText = companion.children("AltText").firstOrNull()?.text(),
            clickThroughUrl = companion.children("CompanionClickThrough").firstOrNull()?.text(),
            clickTrackingUrls = companion.texts("CompanionClickTracking"),
            trackingEvents = trackingEvents,
        )
    }

    private fun parseVerification(verification: Element): VastVerification? {
        // A verification without a JavaScriptResource URL becomes null, and mapNotNull in parseAd
        // drops it.
        val url = verification.children("JavaScriptResource").firstOrNull()?.text() ?: return null
        return VastVerification(
            vendor = verification.getAttribute("vendor").takeIf { it.isNotEmpty() },
            jsResourceUrl = url,
            verificationParameters = verification.children("VerificationParameters").firstOrNull()?.text(),
        )
    }

    /** "HH:MM:SS" or "HH:MM:SS.mmm". */
    private fun parseTime(value: String): Duration? {
        val parts = value.trim().split(':')
        // Any other number of colon-separated parts, such as "01:05", yields null.
        if (parts.size != 3) return null
        val hours = parts[0].toLongOrNull() ?: return null
        val minutes = parts[1].toLongOrNull() ?: return null
        val seconds = parts[2].toDoubleOrNull() ?: return null
        // Example: "00:01:05.5" gives (0*3600 + 1*60)*1000 + 5500 = 65500 ms. Digits beyond
        // milliseconds are cut off by toLong().
        return ((hours * 3600 + minutes * 60) * 1000 + (seconds * 1000).toLong()).milliseconds
    }

    /** A time ("HH:MM:SS[.mmm]") or a percentage ("n%"); null when absent or malformed. */
    private fun parseOffset(value: String?): VastSkipOffset? {
        val text = value?.trim().orEmpty()
        if (text.isEmpty()) return null
        // "25%" gives Percent(25), while "12.5%" fails toIntOrNull and gives null. The percentage
        // is not range-checked.
        if (text.endsWith("%")) return text.dropLast(1).trim().toIntOrNull()?.let { VastSkipOffset.Percent(it) }
        return parseTime(text)?.let { VastSkipOffset.Time(it) }
    }

    private fun Element.children(tag: String): List<Element> {
        val nodes = childNodes
        // Only element nodes directly under this one are matched, so text and comment nodes are
        // skipped, and same-named elements nested deeper are not found.
        return (0 until nodes.length).mapNotNull { nodes.item(it) as? Element }.filter { it.tagName == tag }
    }

    private fun Element.descendants(tag: String): List<Element> {
        // getElementsByTagName walks every descendant in document order.
        val nodes = getElementsByTagName(tag)
        return (0 until nodes.length).mapNotNull { nodes.item(it) as? Element }
    }

    /**
     * textContent joins the text of all nested nodes, including CDATA. After trimming, an empty
     * result becomes null.
     */
    private fun Element.text(): String? = textContent?.trim()?.takeIf { it.isNotEmpty() }

    private fun Element.texts(tag: String): List<String> = children(tag).mapNotNull { it.text() }

    private companion object {
        /**
         * One shared instance is used for ads without a Linear, so callers get empty lists rather
         * than a null linear.
         */
        val EMPTY_LINEAR = VastLinear(
            duration = null,
            skipOffset = null,
            mediaFiles = emptyList(),
            trackingEvents = emptyMap(),
            progressEvents = emptyList(),
            clickThroughUrl = null,
            clickTrackingUrls = emptyList(),
        )
    }
}
