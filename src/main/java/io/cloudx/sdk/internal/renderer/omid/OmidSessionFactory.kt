package io.cloudx.sdk.internal.renderer.omid

import android.webkit.WebView
import com.iab.omid.library.cloudxio.adsession.AdEvents
import com.iab.omid.library.cloudxio.adsession.AdSession
import com.iab.omid.library.cloudxio.adsession.AdSessionConfiguration
import com.iab.omid.library.cloudxio.adsession.AdSessionContext
import com.iab.omid.library.cloudxio.adsession.CreativeType
import com.iab.omid.library.cloudxio.adsession.ImpressionType
import com.iab.omid.library.cloudxio.adsession.Owner
import com.iab.omid.library.cloudxio.adsession.VerificationScriptResource
import com.iab.omid.library.cloudxio.adsession.media.MediaEvents
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import io.cloudx.sdk.internal.renderer.vast.VastVerification
import java.net.URL

/**
 * OmidSessionFactory creates the [AdSession] configuration for HTML and VAST video creatives.
 *
 * ## HTML session
 *
 * Uses [AdSessionContext.createHtmlAdSessionContext]. The impression owner is native and
 * there is no media event owner, with `isolateVerificationScripts=true`,
 * `ImpressionType.VIEWABLE`, and `.loaded()` is called after start.
 *
 * ## Video session
 *
 * Uses [AdSessionContext.createNativeAdSessionContext] with the verificationScriptResources
 * parsed from the VAST response, then pairs a [MediaEvents] instance for ad-level events.
 * If `verificationScriptResources` is empty, the OMID JS is missing, session creation throws, or
 * the SDK is otherwise inactive, returns `null`.
 */
internal object OmidSessionFactory {
    private val TAG = "OmidSessionFactory"

    private val logger: CloudXLogger = CXLogger.forComponent(TAG)

    /**
     * Returns `true` for http URLs whose host is a loopback address, `false` otherwise
     * (including https URLs and URLs that cannot be parsed).
     *
     * Not used by `htmlSession`/`videoSession`.
     */
    private fun isLoopbackHttp(rawUrl: String): Boolean {
        return try {
            val url = URL(rawUrl)
            // The host comparison is case-insensitive. "[::1]" is listed alongside "::1" because
            // the host may carry IPv6 brackets.
            url.protocol.equals("http", ignoreCase = true) &&
                setOf("localhost", "127.0.0.1", "::1", "[::1]").contains(url.host.lowercase())
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Derive a "content URL" from the bid's adomains.
     *
     * Uses the first non-blank adomain, prefixed with `https://` when it has no scheme,
     * or null if none is provided.
     */
    fun contentUrlFromAdomain(adomain: List<String>?): String? {
        if (adomain == null) return null
        return adomain.firstOrNull { it.isNotBlank() }?.let { domain ->
            if (domain.contains("://")) domain else "https://$domain"
        }
    }

    /**
     * Creates a viewability session bound to [webView] for HTML bootstrap display.
     *
     * @param creativeInfo The OM contentUrl / customReferenceData for this opp.
     * @return [OmidAdSession] with started `AdSession`, or `null` if OMID is inactive or
     *   session creation failed.
     */
    fun htmlSession(
        webView: WebView,
        creativeInfo: OmidCreativeInfo,
        omidManager: OmidManager,
        telemetry: RendererTelemetry,
    ): OmidAdSession? {
        // Activation must succeed before the partner or config is built. From a background thread
        // this fails unless OMID is already active.
        if (!omidManager.activateIfNeeded()) {
            telemetry.track("method_renderer_omid_activation_failed")
            logger.e("[OMID] Cannot create HTML session; activation failed")
            return null
        }

        val partner = omidManager.partner() ?: run {
            telemetry.track("method_renderer_omid_partner_missing")
            logger.e("[OMID] Cannot create HTML session; partner missing")
            return null
        }

        // HTML bootstrap: impression owner native, no media event owner, impressionType viewable, isolateVerificationScripts true.
        val configuration = try {
            AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.HTML_DISPLAY,
                ImpressionType.VIEWABLE,
                Owner.NATIVE,
                Owner.NONE,
                true
            )
        } catch (exception: Exception) {
            telemetry.track("method_renderer_omid_configuration_failed")
            logger.e("[OMID] Configuration failed: ${exception.message}")
            return null
        }

        // Each builder step has its own telemetry event, so a failure can be traced to the exact
        // stage. Nothing needs finishing yet, because no session exists.
        val context = try {
            AdSessionContext.createHtmlAdSessionContext(
                partner,
                webView,
                creativeInfo.contentUrl,
                creativeInfo.bidId
            )
        } catch (exception: Exception) {
            telemetry.track("method_renderer_omid_context_failed")
            logger.e("[OMID] Context failed: ${exception.message}")
            return null
        }

        val session = try {
            AdSession.createAdSession(configuration, context)
        } catch (exception: Exception) {
            telemetry.track("method_renderer_omid_session_failed")
            logger.e("[OMID] Session creation failed: ${exception.message}")
            return null
        }

        try {
            // The view is registered before start(). From this point a session exists, so every
            // failure path calls finish() before returning null.
            session.registerAdView(webView)
            session.start()
        } catch (exception: Exception) {
            telemetry.track("method_renderer_omid_session_failed")
            logger.e("[OMID] registerAdView/start failed: ${exception.message}")
            try {
                // Errors from finish() are swallowed so the original failure, already tracked,
                // decides the result.
                session.finish()
            } catch (exception: Exception) {
            }
            return null
        }

        // AdEvents is created only after start() in the HTML flow. In the video flow it is created
        // before start(), together with MediaEvents.
        val adEvents = try {
            AdEvents.createAdEvents(session)
        } catch (exception: Exception) {
            telemetry.track("method_renderer_omid_ad_events_failed")
            logger.e("[OMID] AdEvents creation failed: ${exception.message}")
            try {
                session.finish()
            } catch (exception: Exception) {
            }
            return null
        }

        // adEvents.loaded() after start, best effort.
        try {
            adEvents.loaded()
        } catch (exception: Exception) {
            logger.w("[OMID] loaded() event warning: ${exception.message}")
        }

        logger.d("[OMID] HTML session started (impressionType=viewable, owner=native)")
        return OmidAdSession(session, adEvents, telemetry)
    }

    /**
     * Converts the parsed list of [VastVerification] into the SDK's
     * [VerificationScriptResource] list. Skips malformed or non-HTTPS
     * URLs. Returns an empty list if all resources fail validation.
     */
    internal fun toVerificationScriptResources(verifications: List<VastVerification>): List<VerificationScriptResource> {
        val result = mutableListOf<VerificationScriptResource>()
        for (verification in verifications) {
            // The scheme check runs before URL parsing. An http URL, including a loopback one, is
            // dropped even if it is well formed.
            if (!verification.jsResourceUrl.startsWith("https://", ignoreCase = true)) {
                logger.w("[OMID] Skipping non-HTTPS verification resource")
                continue
            }

            val script = try {
                val url = URL(verification.jsResourceUrl)
                val vendor = verification.vendor
                val parameters = verification.verificationParameters
                // Parameters are attached only when both vendor and parameters are present. If
                // either is missing, the URL-only variant is used and the other value is dropped.
                if (vendor != null && parameters != null) {
                    VerificationScriptResource.createVerificationScriptResourceWithParameters(
                        vendor,
                        url,
                        parameters
                    )
                } else {
                    VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url)
                }
            } catch (exception: Exception) {
                logger.w("[OMID] Skipping invalid verification resource: ${exception.message}")
                null
            }
            // A resource that fails validation is skipped, not fatal. The output keeps the input
            // order of the valid entries.
            script?.let { result.add(it) }
        }
        return result
    }

    /**
     * Creates a viewability session for VAST video.
     *
     * Owners: native/native, impressionType viewable, isolateVerificationScripts true.
     * verificationScriptResources parsed from VAST AdVerifications node.
     * Pairs with MediaEvents for ad-level media player events.
     *
     * @param webView WebView registered as the ad view.
     * @param verifications VAST AdVerification resources (at least one must be usable).
     * @param creativeInfo OM contentUrl / customReferenceData for this opp.
     * @return [OmidAdSession] with started AdSession + MediaEvents, or null on failure.
     */
    fun videoSession(
        webView: WebView,
        verifications: List<VastVerification>,
        creativeInfo: OmidCreativeInfo,
        omidManager: OmidManager,
        telemetry: RendererTelemetry,
    ): OmidAdSession? {
        if (!omidManager.activateIfNeeded()) {
            telemetry.track("method_renderer_omid_activation_failed")
            logger.e("[OMID] Cannot create video session; activation failed")
            return null
        }

        val partner = omidManager.partner() ?: run {
            telemetry.track("method_renderer_omid_partner_missing")
            logger.e("[OMID] Cannot create video session; partner missing")
            return null
        }

        // Native-context session requires a non-empty OMID JavaScript resource.
        val omidJs = omidManager.omidJavaScript()
        // The native context is given the script text directly, unlike the HTML flow, which
        // injects it into the page. Without it no video session is attempted.
        if (omidJs.isNullOrEmpty()) {
            telemetry.track(
                "method_renderer_omid_context_failed",
                "omid_js_missing"
            )
            logger.e("[OMID] Cannot create video session; OMID JS missing")
            return null
        }

        // Parse VerificationScriptResource list from AdVerifications.
        val resources = toVerificationScriptResources(verifications)
        // At least one valid HTTPS verification resource is required. Otherwise no session is
        // created, and this is tracked under a separate event.
        if (resources.isEmpty()) {
            telemetry.track("renderer_omid_video_no_verification")
            logger.w("[OMID] No usable AdVerifications resource; skipping video session")
            return null
        }

        // Video: owners native/native, impressionType viewable, isolateVerificationScripts true.
        val configuration = try {
            AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.VIDEO,
                ImpressionType.VIEWABLE,
                Owner.NATIVE,
                Owner.NATIVE,
                true
            )
        } catch (exception: Exception) {
            telemetry.track("method_renderer_omid_configuration_failed")
            logger.e("[OMID] Video configuration failed: ${exception.message}")
            return null
        }

        val context = try {
            AdSessionContext.createNativeAdSessionContext(
                partner,
                omidJs,
                resources,
                creativeInfo.contentUrl,
                creativeInfo.bidId
            )
        } catch (exception: Exception) {
            telemetry.track("method_renderer_omid_context_failed")
            logger.e("[OMID] Video context failed: ${exception.message}")
            return null
        }

        val session = try {
            AdSession.createAdSession(configuration, context)
        } catch (exception: Exception) {
            telemetry.track("method_renderer_omid_session_failed")
            logger.e("[OMID] Video session creation failed: ${exception.message}")
            return null
        }

        val mediaEvents = try {
            // MediaEvents must be created before start(), so it is built first here. Creation
            // failures finish the session, since it already exists.
            MediaEvents.createMediaEvents(session)
        } catch (exception: Exception) {
            telemetry.track("method_renderer_omid_media_events_failed", "create")
            logger.e("[OMID] MediaEvents creation failed: ${exception.message}")
            try {
                session.finish()
            } catch (exception: Exception) {
            }
            return null
        }

        val adEvents = try {
            AdEvents.createAdEvents(session)
        } catch (exception: Exception) {
            telemetry.track("method_renderer_omid_ad_events_failed")
            logger.e("[OMID] Video AdEvents creation failed: ${exception.message}")
            try {
                session.finish()
            } catch (exception: Exception) {
            }
            return null
        }

        try {
            // Registration and start come last in the video flow, after both event publishers
            // exist. Unlike the HTML flow, loaded() is never sent here.
            session.registerAdView(webView)
            session.start()
        } catch (exception: Exception) {
            telemetry.track("method_renderer_omid_session_failed")
            logger.e("[OMID] Video registerAdView/start failed: ${exception.message}")
            try {
                session.finish()
            } catch (exception: Exception) {
            }
            return null
        }

        logger.d("[OMID] Video session started (impressionType=viewable, owners=native)")
        // Passing mediaEvents is what sets this apart from an HTML session. The HTML path omits
        // it.
        return OmidAdSession(session, adEvents, telemetry, mediaEvents)
    }
}
