package io.cloudx.sdk.internal.renderer.mraid

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.webkit.ScriptHandler
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.iab.omid.library.cloudxio.adsession.FriendlyObstructionPurpose
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.renderer.BaseWebView
import io.cloudx.sdk.internal.renderer.ExternalLinkHandler
import io.cloudx.sdk.internal.renderer.RendererError
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import io.cloudx.sdk.internal.renderer.RendererTouchTracker
import io.cloudx.sdk.internal.renderer.installRendererTouchTracking
import io.cloudx.sdk.internal.renderer.loadDataWithDefaultBaseUrl
import io.cloudx.sdk.internal.renderer.wrapMarkupAsHtmlDocument
import io.cloudx.sdk.internal.renderer.omid.OmidCreativeInfo
import io.cloudx.sdk.internal.renderer.omid.OmidManager
import io.cloudx.sdk.internal.renderer.omid.OmidSessionFactory
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Single WebView hosting the MRAID surface for one ad.
 *
 * The mraid.js surface is not injected post-load — instead it is registered via
 * [WebViewCompat.addDocumentStartJavaScript], which evaluates it before
 * any creative script runs.
 *
 * Implements:
 *  1. Markup is wrapped in a full HTML document before load.
 *  2. mraid.js is installed via document-start injection.
 *  3. Touch events are tracked by [RendererTouchTracker] so callers can query
 *     [millisSinceLastTouch] and [wasTouched].
 *  4. The document-start scripts are removed in [destroy].
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
internal class MraidWebView(
    context: Context,
    private val placementType: MraidPlacementType,
    externalLinkHandler: ExternalLinkHandler,
    private val touchTracker: RendererTouchTracker = RendererTouchTracker(),
    private val mraidJavaScriptBuilder: MraidJavaScriptBuilder = MraidJavaScriptBuilder(context),
    rendererTelemetry: RendererTelemetry,
    omidCreativeInfo: OmidCreativeInfo,
    private val inlineVideoMuteEnabled: Boolean = true,
) : BaseWebView(context) {

    private var isDestroyed = false

    @PublishedApi
    internal val logger = CXLogger.forComponent("MraidWebView")

    @PublishedApi
    internal val documentStartScripts = DocumentStartScriptRegistry()

    @PublishedApi
    internal val omid = MraidOmidController(
        creativeInfo = omidCreativeInfo,
        omidManager = OmidManager.instance(context),
        factory = OmidSessionFactory,
        rendererTelemetry = rendererTelemetry
    )

    /**
     * Interstitials wait 3 seconds before the OMID flush, and every other placement type waits 1
     * second.
     */
    override val omidFlushDelayMs: Long =
        if (placementType == MraidPlacementType.INTERSTITIAL) 3_000L else 1_000L

    @PublishedApi
    internal val webViewClientImpl = MraidWebViewClient(logger, externalLinkHandler, touchTracker, ::destroy, rendererTelemetry)
    public val isPageLoaded: StateFlow<Boolean> = webViewClientImpl.isPageLoaded
    public val hasUnrecoverableError: StateFlow<Boolean> = webViewClientImpl.hasUnrecoverableError
    public val lastLoadError: StateFlow<CloudXError?> = webViewClientImpl.lastLoadError

    /**
     * Clickthrough events reported by the web view client.
     */
    public val clickthroughEvent: SharedFlow<Unit> = webViewClientImpl.clickthroughEvent

    private var inlineVideoMuteBridge: InlineVideoMuteBridge? = null

    init {
        scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false

        settings.apply {
            setSupportZoom(false)
            javaScriptEnabled = true
            // `window.open` calls from the creative must not spawn new windows.
            javaScriptCanOpenWindowsAutomatically = false
            // DOM storage enabled, file/content provider access disabled.
            domStorageEnabled = true
            allowFileAccess = false
            allowContentAccess = false
            // Media may play without a user gesture.
            mediaPlaybackRequiresUserGesture = false
        }

        // A transparent background lets the host layout show through until the creative paints.
        setBackgroundColor(Color.TRANSPARENT)

        installRendererTouchTracking(touchTracker)

        webViewClient = webViewClientImpl

        // The mute bridge is added only for inline placements that have muting enabled. The same
        // check decides whether the mute script is injected in installDocumentStartScripts.
        if (shouldInstallInlineVideoMute(placementType, inlineVideoMuteEnabled)) {
            InlineVideoMuteBridge(rendererTelemetry).also { bridge ->
                addJavascriptInterface(bridge, "clxInlineVideoMute")
                inlineVideoMuteBridge = bridge
            }
        }

        // Start hidden.
        visibility = GONE
    }

    public fun addOmidFriendlyObstruction(
        view: View,
        purpose: FriendlyObstructionPurpose = FriendlyObstructionPurpose.CLOSE_AD,
        reason: String = "SDK close button HTML"
    ) {
        omid.addFriendlyObstruction(view, purpose, reason)
    }

    @PublishedApi
    @SuppressLint("RequiresFeature")
    internal fun installDocumentStartScripts(
        advertisingId: String?,
        lat: Boolean
    ): DocumentStartScriptRegistration? {
        // Without document-start injection there is no safe way to define mraid.js before creative
        // code runs. In that case nothing is installed, and loadHtml returns
        // DocumentStartScriptUnsupported.
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
            logger.e("DOCUMENT_START_SCRIPT unsupported; MRAID renderer requires document-start injection")
            return null
        }

        logger.d("Installing MRAID runtime with document-start script injection")
        val handlers = mutableListOf<ScriptHandler>()
        return try {
            val mraidHandler = WebViewCompat.addDocumentStartJavaScript(
                this,
                mraidJavaScriptBuilder.build(placementType, true, advertisingId.orEmpty(), lat),
                MRAID_ALLOWED_ORIGINS
            )
            handlers.add(mraidHandler)

            if (shouldInstallInlineVideoMute(placementType, inlineVideoMuteEnabled)) {
                handlers.add(
                    WebViewCompat.addDocumentStartJavaScript(
                        this,
                        InlineVideoMuteJavaScript.SCRIPT,
                        InlineVideoMuteJavaScript.ALLOWED_ORIGINS
                    )
                )
            }

            DocumentStartScriptRegistration(handlers)
        } catch (e: Exception) {
            // A failure partway through, such as the mute script failing after mraid.js was added,
            // removes every handler added so far. This ensures no partial set of scripts stays
            // registered on the WebView.
            handlers.forEach { handler ->
                runCatching { handler.remove() }
            }
            logger.e("Failed to install MRAID document-start script", e)
            null
        }
    }

    /**
     * Removes the inline video mute bridge and document-start scripts before destroying the
     * WebView; [isDestroyed] prevents double-destroy.
     */
    @SuppressLint("RequiresFeature")
    override fun destroy() {
        if (isDestroyed) {
            return
        }
        // The flag is set before any cleanup. This way a destroy triggered again during teardown,
        // including from the web view client, returns at once.
        isDestroyed = true

        // The nested finally blocks ensure omid.finish and super.destroy always run, even if
        // removing the bridge or scripts throws. super.destroy still runs if omid.finish throws.
        try {
            try {
                inlineVideoMuteBridge?.let { bridge ->
                    runCatching { removeJavascriptInterface("clxInlineVideoMute") }
                    bridge.detach()
                }
                // The field is cleared even when no bridge was installed, so destroy leaves no
                // reference to the bridge.
                inlineVideoMuteBridge = null
                documentStartScripts.remove()
            } catch (e: Exception) {
                logger.e("Failed to remove document-start scripts", e)
            }
        } finally {
            try {
                omid.finish()
            } finally {
                super.destroy()
            }
        }
    }

    public fun fireOmidImpression() {
        omid.fireImpression()
    }

    /**
     * Load creative markup into the WebView.
     *
     * Installs the mraid.js document-start script, wraps the raw creative snippet into an
     * `<html>` document and loads it via [loadDataWithDefaultBaseUrl]. Suspends
     * until the page finishes loading or fails.
     */
    public suspend fun loadHtml(html: String, advertisingId: String?, lat: Boolean): CXResult<Unit> =
        coroutineScope {
            // WebView calls must run on the main thread, whatever dispatcher the caller uses.
            withContext(Dispatchers.Main) {
                // Scripts from an earlier load are removed first, so calling loadHtml again never
                // leaves two copies of mraid.js registered at document start.
                documentStartScripts.remove()
                val registration = installDocumentStartScripts(advertisingId, lat)
                    ?: return@withContext RendererError.DocumentStartScriptUnsupported("MraidWebView")
                        .toCloudXError().toFailure()

                // Ownership of the handlers moves to the registry, so the next loadHtml and
                // destroy can both remove them.
                documentStartScripts.replace(registration)

                try {
                    val htmlDocument = wrapMarkupAsHtmlDocument(html)

                    // The page-load state is reset before the load call. Otherwise a true
                    // isPageLoaded left from an earlier load could make the wait below finish at
                    // once.
                    webViewClientImpl.markPageLoadStarted()

                    // OMID injects its content into the document before it is loaded.
                    loadDataWithDefaultBaseUrl(omid.injectInto(htmlDocument))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    logger.e("Failed to load HTML: $e")
                    return@withContext RendererError.LoadCallFailed("MraidWebView", cause = e)
                        .toCloudXError().toFailure()
                }

                // Wait for either a page-finish result or an unrecoverable error.
                val loaded = combine(
                    webViewClientImpl.isPageLoaded,
                    webViewClientImpl.hasUnrecoverableError
                ) { pageLoaded, fatalError -> pageLoaded to fatalError }.first { (loaded, fatalError) ->
                    loaded || fatalError
                }.first

                // The specific load error is reported when one was recorded. Otherwise a generic
                // unrecoverable-error failure is returned.
                if (!loaded) {
                    return@withContext (webViewClientImpl.lastLoadError.value
                        ?: RendererError.UnrecoverableWebViewError("MraidWebView").toCloudXError()).toFailure()
                }

                // The OMID page-finished signal is sent only after a successful load, never on the
                // failure paths.
                omid.onPageFinished(this@MraidWebView)
                Unit.toSuccess()
            }
        }

    /**
     * Millis since the last user touch event on this WebView, or `null` if never touched.
     */
    public fun millisSinceLastTouch(): Long? = touchTracker.millisSinceLastTouch()

    /**
     * Wire the bridge to the WebView.
     *
     * Messages posted to `CloudXMRAIDBridge` from the main frame are forwarded to [bridge].
     */
    @SuppressLint("RequiresFeature")
    public fun registerBridge(bridge: MraidBridge) {
        // The origin set matches MRAID_ALLOWED_ORIGINS, which is the origin the injected mraid.js
        // is allowed to run on.
        WebViewCompat.addWebMessageListener(
            this,
            "CloudXMRAIDBridge",
            setOf("https://appassets.androidplatform.net")
        ) { _, message, _, isMainFrame, _ ->
            if (!isMainFrame) {
                logger.w("Ignoring MRAID bridge message from subframe")
                return@addWebMessageListener
            }
            message.data?.let { bridge.postMessage(it) }
        }
    }

    /**
     * Escape hatch for stateful coordinators (e.g. [MraidBridge]) that
     * need to push JS into the webview. Ignored once the WebView is destroyed.
     */
    public fun runJavaScript(js: String) {
        // After destroy, evaluating script on the torn-down WebView is skipped.
        if (isDestroyed) return
        evaluateJavascript(js, null)
    }

    /**
     * `true` if a touch has landed on this WebView.
     * Companion to [millisSinceLastTouch] (recency).
     */
    public fun wasTouched(): Boolean = touchTracker.wasTouched()

    public companion object {
        public const val TAG: String = "MraidWebView"

        internal val MRAID_ALLOWED_ORIGINS: Set<String> = setOf("https://appassets.androidplatform.net")

        // This is shared by init and installDocumentStartScripts so the JavaScript interface and
        // its injected script are always installed together.
        internal fun shouldInstallInlineVideoMute(
            placementType: MraidPlacementType,
            inlineVideoMuteEnabled: Boolean
        ): Boolean = placementType == MraidPlacementType.INLINE && inlineVideoMuteEnabled
    }
}
