package io.cloudx.sdk.internal.renderer.mraid

import android.view.View
import android.webkit.WebView
import com.iab.omid.library.cloudxio.adsession.FriendlyObstructionPurpose
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import io.cloudx.sdk.internal.renderer.omid.OmidAdSession
import io.cloudx.sdk.internal.renderer.omid.OmidCreativeInfo
import io.cloudx.sdk.internal.renderer.omid.OmidManager
import io.cloudx.sdk.internal.renderer.omid.OmidSessionFactory

/**
 * The OMID side of one MRAID WebView: injects the OMID script into the document, starts the HTML
 * session once the page has finished loading (only when the script went in), and forwards
 * obstructions, the impression and finish to it. Obstructions added before the session starts
 * are registered when it starts.
 */
internal class MraidOmidController(
    private val creativeInfo: OmidCreativeInfo,
    private val omidManager: OmidManager,
    private val factory: OmidSessionFactory,
    private val rendererTelemetry: RendererTelemetry,
) {
    private var injected = false
    private var finished = false
    private var session: OmidAdSession? = null
    private val pendingObstructions = mutableListOf<Triple<View, FriendlyObstructionPurpose, String>>()

    fun injectInto(html: String): String {
        val result = omidManager.injectOmidJsIntoHtml(html)
        // A session starts only when the script actually went in. A failed injection leaves OMID
        // off for this page.
        injected = result.injected
        return result.html
    }

    fun onPageFinished(webView: WebView) {
        // At most one session per controller. A later page finish, or one after finish(), starts
        // nothing.
        if (finished || !injected || session != null) return
        // If the factory returns no session, the queued obstructions are dropped as well.
        session = factory.htmlSession(webView, creativeInfo, omidManager, rendererTelemetry)?.also { started ->
            pendingObstructions.forEach { (view, purpose, reason) -> started.addFriendlyObstruction(view, purpose, reason) }
        }
        pendingObstructions.clear()
    }

    fun addFriendlyObstruction(view: View, purpose: FriendlyObstructionPurpose, reason: String) {
        if (finished) return
        // Before the session exists, the obstruction is queued and registered when the session
        // starts.
        session?.addFriendlyObstruction(view, purpose, reason) ?: pendingObstructions.add(Triple(view, purpose, reason))
    }

    fun fireImpression() {
        // Without a session the impression is ignored.
        session?.fireImpression()
    }

    fun finish() {
        if (finished) return
        // finish is idempotent, and no obstruction is registered after it.
        finished = true
        pendingObstructions.clear()
        session?.finish()
        session = null
    }
}
