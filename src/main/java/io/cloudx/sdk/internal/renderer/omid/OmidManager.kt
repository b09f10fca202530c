package io.cloudx.sdk.internal.renderer.omid

import android.content.Context
import android.os.Looper
import com.iab.omid.library.cloudxio.Omid
import com.iab.omid.library.cloudxio.ScriptInjector
import com.iab.omid.library.cloudxio.adsession.Partner
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger

/**
 * OmidManager manages the OMID SDK singleton lifecycle and HTML bootstrap injection.
 *
 * For HTML bootstrap documents, injects `omsdk_v1.js` via
 * [ScriptInjector.injectScriptContentIntoHtml] before the creative document loads.
 *
 * Singleton scope: process-lifetime.
 *
 * - Activation is attempted on the main thread when OMID is not yet active
 * - [Omid.isActive] is checked on every call before activation is attempted
 */
internal class OmidManager(
    private val appContext: Context,
) {
    private val TAG = "OmidManager"

    private val logger: CloudXLogger = CXLogger.forComponent(TAG)

    /**
     * Written only inside the synchronized block in omidJavaScript(), and read first without the
     * lock, so once one thread has loaded the script, later calls skip locking.
     */
    @Volatile
    private var cachedJs: String? = null

    /**
     * Same double-checked pattern as cachedJs. A failed creation leaves this null, so the next
     * call tries again.
     */
    @Volatile
    private var cachedPartner: Partner? = null

    /**
     * Ensure OMID is activated (call on main thread only).
     *
     * Returns `true` if [Omid.isActive] after this call.
     * Returns `false` if off main thread or activation failed.
     *
     * Safe to call multiple times: if OMID is already active this returns
     * `true` without checking the calling thread.
     */
    fun activateIfNeeded(): Boolean {
        if (Omid.isActive()) return true

        // Activation is only attempted on the main thread. Callers off the main thread get false
        // until some main-thread call has activated OMID.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            logger.e("[OMID] activateIfNeeded() called off main thread — cannot activate; skipping OMID")
            return false
        }

        return try {
            Omid.activate(appContext)
            // Re-checked after activate() rather than assumed true, so a silent activation failure
            // still reports false.
            Omid.isActive()
        } catch (exception: Exception) {
            logger.e("[OMID] Activation threw unexpected exception", exception)
            false
        }
    }

    /**
     * Inject the OMID JavaScript (`omsdk_v1.js`) into [html] and return
     * both the modified document and a flag indicating whether the
     * script was actually inserted.
     *
     * If OMID is not activated, or if asset loading or script injection
     * fails, this returns the original [html] with `injected = false`.
     * The caller can then load the HTML without an OMID JavaScript block.
     *
     * Does not load the WebView — that is the caller's responsibility.
     */
    fun injectOmidJsIntoHtml(html: String): OmidHtml {
        // Every fallback path returns the input html unchanged with injected = false, so the
        // caller can always load the result.
        if (!activateIfNeeded()) {
            logger.w("[OMID] Activation failed; loading HTML without OMID JS")
            return OmidHtml(html = html, injected = false)
        }

        val script = omidJavaScript()
        if (script.isNullOrEmpty()) {
            logger.w("[OMID] JS resource missing; loading HTML without OMID JS")
            return OmidHtml(html = html, injected = false)
        }

        return try {
            val modified = ScriptInjector.injectScriptContentIntoHtml(script, html)
            if (modified != null) OmidHtml(modified, injected = true)
            else {
                logger.w("[OMID] ScriptInjector returned null; loading HTML without OMID JS")
                OmidHtml(html, injected = false)
            }
        } catch (exception: Exception) {
            logger.w("[OMID] Script injection failed; loading HTML without OMID JS", exception)
            OmidHtml(html, injected = false)
        }
    }

    /**
     * Load the OMID JavaScript text from `assets/omsdk_v1.js` (lazy-cached).
     *
     * Returns null if the asset cannot be read or is empty.
     */
    fun omidJavaScript(): String? {
        cachedJs?.let { return it }
        synchronized(this) {
            // Re-check under the lock so two threads racing past the first check read the asset
            // only once.
            cachedJs?.let { return it }
            return try {
                // An empty asset yields null and is not cached, so every later call re-reads the
                // asset.
                appContext.assets.open("omsdk_v1.js").bufferedReader().use { reader ->
                    reader.readText().takeIf { it.isNotEmpty() }
                }?.also { cachedJs = it }
            } catch (exception: Exception) {
                logger.e("[OMID] Failed to load omsdk_v1.js from assets", exception)
                null
            }
        }
    }

    /**
     * The singleton [Partner] instance identifying CloudX to the OMID SDK.
     *
     * Returns null if partner creation fails (non-fatal).
     */
    fun partner(): Partner? {
        cachedPartner?.let { return it }
        synchronized(this) {
            cachedPartner?.let { return it }
            return try {
                Partner.createPartner("Cloudxio", "4.12.0")
                    .also { cachedPartner = it }
            } catch (exception: Exception) {
                logger.e("[OMID] Partner creation failed", exception)
                null
            }
        }
    }

    companion object {
        // Process-lifetime singleton
        @Volatile
        private var instance: OmidManager? = null

        fun instance(context: Context): OmidManager {
            // The instance is built from applicationContext, so an Activity passed here is never
            // retained. Later calls ignore their context argument.
            return instance ?: synchronized(OmidManager::class.java) {
                instance ?: OmidManager(context.applicationContext).also { instance = it }
            }
        }
    }
}
