package io.cloudx.sdk.internal.renderer.vast.endcard

import io.cloudx.sdk.internal.bid.DoubleEndCardConfig
import io.cloudx.sdk.internal.renderer.vast.VastAd
import io.cloudx.sdk.internal.renderer.vast.VastCompanion
import io.cloudx.sdk.internal.renderer.vast.VastTrackingEvent

/**
 * Builds the ordered [EndCard] list shown on the end-card screen:
 *
 *  - the companion ad from [VastAd.companions] picked by [selectCompanion], if any;
 *  - the double-end-card items: the renderable [serverCards], or a single
 *    [decConfig] card when none of them is renderable.
 */
internal class VastEndCardController(
    vastAd: VastAd,
    /** Fallback double-end-card config, used when [serverCards] has no renderable item. */
    decConfig: DoubleEndCardConfig?,
    screenWidthPx: Int,
    screenHeightPx: Int,
    /**
     * Double-end-card items. When none is renderable, a single [decConfig]
     * card is used if that is renderable, otherwise no dec card.
     */
    serverCards: List<DoubleEndCardConfig> = emptyList(),
) {
    val cards: List<EndCard> = buildList {
        selectCompanion(vastAd.companions, screenWidthPx, screenHeightPx)?.let { companion ->
            add(
                EndCard(
                    html = companionHtml(companion),
                    clickThroughUrl = companion.clickThroughUrl,
                    clickTrackingUrls = companion.clickTrackingUrls,
                    creativeViewUrls = companion.trackingEvents[VastTrackingEvent.CREATIVE_VIEW] ?: emptyList(),
                    kind = KIND_COMPANION,
                    // Taps on an HTML or iframe companion are handled by the creative itself.
                    routesCreativeClick = companion.htmlResource != null || companion.iframeResourceUrl != null,
                ),
            )
        }
        // Server cards keep their order; the single config is the fallback
        // when none of them is renderable.
        val items = serverCards.filter { it.isRenderable() }
            .ifEmpty { listOfNotNull(decConfig) }
            .filter { it.isRenderable() }
        // Companion card, when present, is always first; the dec cards follow in list order.
        items.forEach { dec ->
            add(
                EndCard(
                    html = decHtml(dec),
                    clickThroughUrl = dec.clickThrough,
                    clickTrackingUrls = listOfNotNull(dec.clickTracking),
                    creativeViewUrls = listOfNotNull(dec.impLink),
                    kind = KIND_DEC,
                    routesCreativeClick = false,
                    skipUrls = listOfNotNull(dec.skipEvent),
                ),
            )
        }
    }

    /** Returns the card at [index], or null when it is out of range. */
    fun cardAt(index: Int): EndCard? = cards.getOrNull(index)

    /**
     * One end card. [html] is the surface content; [clickThroughUrl] the
     * card's own landing (null = no card click); [skipUrls] the card's skip
     * tracking URLs. [routesCreativeClick] → taps are handled by the creative
     * itself; otherwise [clickThroughUrl] is the card click.
     */
    data class EndCard(
        val html: String,
        val clickThroughUrl: String?,
        val clickTrackingUrls: List<String>,
        val creativeViewUrls: List<String>,
        val kind: String,
        val routesCreativeClick: Boolean,
        val skipUrls: List<String> = emptyList(),
    )

    /**
     * These kind values are stored on each EndCard and compared as plain strings.
     */
    companion object {
        const val KIND_COMPANION = "companion"
        const val KIND_DEC = "dec"

        /** Picks the renderable companion whose area is closest to the screen's, ties broken by resource. */
        fun selectCompanion(
            companions: List<VastCompanion>,
            screenWidthPx: Int,
            screenHeightPx: Int,
        ): VastCompanion? {
            // A companion with no static, HTML or iframe resource has nothing to show, so it is
            // never a candidate; an empty result yields null and no companion card.
            val renderable = companions.filter {
                it.staticResourceUrl != null || it.htmlResource != null || it.iframeResourceUrl != null
            }
            // Ties on area distance fall back to comparing the chosen resource string, so the pick
            // does not depend on the order of the input list when distances match.
            return renderable.minWithOrNull(
                compareBy(
                    { comp ->
                        // Lower = better: absolute difference from the screen area.
                        if (comp.widthPx <= 0 || comp.heightPx <= 0) Long.MAX_VALUE
                        else Math.abs(
                            comp.widthPx.toLong() * comp.heightPx - screenWidthPx.toLong() * screenHeightPx,
                        )
                    },
                    { comp -> comp.staticResourceUrl ?: comp.htmlResource ?: comp.iframeResourceUrl ?: "" },
                ),
            )
        }

        // ----- HTML builders -----

        fun companionHtml(companion: VastCompanion): String = when {
            // The order of the branches sets precedence: HTML first, then iframe, then JavaScript,
            // then static image, even when several resources are present.
            companion.htmlResource != null -> wrapEndCardBody(companion.htmlResource)
            companion.iframeResourceUrl != null ->
                wrapEndCardBody(
                    """<iframe src="${htmlEscape(companion.iframeResourceUrl)}" frameborder="0" scrolling="no" style="border:0;margin:0;width:100%;height:100%;"></iframe>""",
                )
            // Only reached with no HTML or iframe resource. A JavaScript static resource is loaded
            // as a script inside a sandboxed srcdoc iframe; the script URL is escaped once for the
            // script tag and the whole tag again for the srcdoc attribute, so quotes in the URL
            // cannot end either attribute.
            companion.staticResourceMimeType.isJavaScriptCreative() ->
                wrapEndCardBody(
                    """<iframe sandbox="allow-scripts" srcdoc="${htmlEscape("""<script src="${htmlEscape(companion.staticResourceUrl ?: "")}"></script>""")}" frameborder="0" scrolling="no" style="border:0;margin:0;width:100%;height:100%;"></iframe>""",
                )
            else ->
                wrapEndCardBody(
                    """<img src="${htmlEscape(companion.staticResourceUrl ?: "")}" alt="${htmlEscape(companion.altText ?: "")}" style="max-width:100%;max-height:100%;object-fit:contain;">""",
                )
        }

        /** Double-end-card item: app icon, app name and CTA button. */
        fun decHtml(dec: DoubleEndCardConfig): String {
            // Each missing field contributes an empty string, so a card with only some fields
            // still renders with the others absent.
            val icon = dec.appIconUrl
                ?.let { """<img src="${htmlEscape(it)}" alt="" style="width:96px;height:96px;border-radius:20px;">""" }
                .orEmpty()
            val name = dec.appName?.let { "<h1>${htmlEscape(it)}</h1>" }.orEmpty()
            val cta = dec.ctaText
                ?.let { """<div class="cta">${htmlEscape(it)}</div>""" }
                .orEmpty()
            // extraCss is placed inside the shared style block after the base rules, so it can
            // override them.
            return wrapEndCardBody(
                body = """<div class="dec">$icon$name$cta</div>""",
                extraCss = """.dec{display:flex;flex-direction:column;align-items:center;gap:16px;color:#fff;
     font-family:sans-serif;text-align:center;}
.dec h1{font-size:22px;margin:0;}
.cta{background:#fff;color:#000;border-radius:24px;padding:12px 32px;
     font-size:16px;font-weight:bold;}""",
            )
        }

        // The ampersand must be replaced first; otherwise the entities produced by the later
        // replacements would have their own ampersand escaped again.
        fun htmlEscape(value: String): String = value
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&#39;")

        // A null MIME type is false, so such a static resource falls through to the image branch.
        fun String?.isJavaScriptCreative(): Boolean =
            this?.startsWith("javascript", ignoreCase = true) == true

        // trimIndent removes the common leading indentation, so the doctype starts the document.
        fun wrapEndCardBody(body: String, extraCss: String = ""): String = """
            <!doctype html>
            <html>
            <head>
            <meta name="viewport" content="width=device-width, initial-scale=1, user-scalable=no">
            <style>
            html,body{margin:0;padding:0;width:100%;height:100%;background:#000;overflow:hidden;}
            body{display:flex;align-items:center;justify-content:center;}
            $extraCss
            </style>
            </head>
            <body>$body</body>
            </html>
        """.trimIndent()
    }
}
