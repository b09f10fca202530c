package io.cloudx.sdk.internal.httpclient

import android.content.Context

import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.testing.CXDebugConfig
import io.cloudx.sdk.internal.util.ContextSingleton

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * OkHttp wiring for CloudX endpoints:
 *
 *  - [instance]: base client with user-agent, logging and connection-state
 *    interceptors and the resilient DNS.
 *  - [rendererInstance]: base client with the renderer DNS.
 *  - [gzipInstance]: base client that gzips request bodies.
 *  - [pingingInstance] / [pingingGzipInstance]: base / gzip client with a
 *    keep-alive ping.
 *
 * [clientFor] / [gzipClientFor] select the ping variant when the request URL's
 * host matches the host of [CXDebugConfig.initServer].
 */
internal object CloudXHttpClient {

    // Keep-alive ping interval for the ping-mounted clients.
    private const val KEEP_ALIVE_PING_SECONDS: Long = 25

    /**
     * Base client: every other variant is derived from it with newBuilder(), so they share its
     * interceptors, DNS and timeouts. retryOnConnectionFailure is off, so a failed connection is
     * not silently retried.
     */
    private val singleton = ContextSingleton {
        OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor(UserAgentProvider.instance(it)))
            .addInterceptor(createLoggingInterceptor())
            .addNetworkInterceptor(ConnectionStateInterceptor())
            .eventListenerFactory(
                DnsFilteredRecoveryListener.factory(
                    ConnectionStateEventListener.factory(OkHttpMetricsEventListener.factory())
                )
            )
            .dns(CloudXResilientDns.forContext(it))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build()
    }

    /**
     * Derived variants are built lazily per ContextSingleton and each calls instance(), so the
     * base client is created first.
     */
    private val rendererSingleton = ContextSingleton {
        instance(it).newBuilder()
            .dns(CloudXResilientDns.forRenderer(it))
            .build()
    }

    /**
     * Pings every 25 seconds on this client's connections.
     */
    private val pingingSingleton = ContextSingleton {
        instance(it).newBuilder()
            .withKeepAlivePing()
            .build()
    }

    // Gzip-request variant of the base client.
    private val gzipSingleton = ContextSingleton {
        instance(it).newBuilder()
            .addNetworkInterceptor(GzipRequestInterceptor())
            .build()
    }

    /**
     * Built from the gzip variant rather than the base, so it gets both the gzip interceptor and
     * the ping.
     */
    private val pingingGzipSingleton = ContextSingleton {
        gzipInstance(it).newBuilder()
            .withKeepAlivePing()
            .build()
    }

    // Hosts that have already been prewarmed, so repeated calls to [prewarm]
    // collapse to a single HEAD per host.
    private val prewarmedHosts: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())

    /**
     * Warms the connection to [url]'s host on a background daemon thread by
     * issuing a HEAD through the client [clientFor] picks for [url]. The
     * response is discarded; only the side effect of an open connection matters.
     *
     * Idempotent: deduped by the host portion of [url]. URLs without a
     * parseable host are ignored.
     */
    fun prewarm(context: Context, url: String) {
        // Dedup is by host, so different paths on one host trigger only one prewarm for the
        // process lifetime.
        val host = url.toHttpHostOrNull() ?: return
        // The host is marked before the request runs, so a failed prewarm is not retried by later
        // calls.
        if (!prewarmedHosts.add(host)) return

        // Only the application context is captured, so the thread does not hold on to an activity.
        val applicationContext = context.applicationContext
        // Daemon thread, so an in-flight prewarm never keeps the process alive.
        val thread = Thread({
            val client = try {
                clientFor(applicationContext, url)
            } catch (e: Exception) {
                CXLogger.w("CloudXHttpClient", "prewarm client construction failed", e)
                return@Thread
            }
            // The HEAD runs with DNS rescue suppressed, so a prewarm failure does not trigger
            // recovery lookups.
            CloudXResilientDns.withRescueSuppressed { prewarmConnection(client, url) }
        }, "CloudXPrewarm")
        thread.isDaemon = true
        thread.start()
    }

    /**
     * Sends the prewarm HEAD for [url] through [client] and closes the response.
     * Failures are only logged.
     */
    internal fun prewarmConnection(client: OkHttpClient, url: String) {
        // The request is marked internal, so its connection state is tracked like other internal
        // requests.
        val request = Request.Builder()
            .url(url)
            .head()
            .markInternal()
            .build()
        try {
            // Closing the response returns the connection to the pool, which is the whole point of
            // prewarming.
            client.newCall(request).execute().use { _ ->
                // Body discarded; `.use` closes the response so the
                // connection returns to the pool.
            }
        } catch (e: Exception) {
            // Logged at debug level only, since a failed prewarm leaves the real request to
            // connect normally.
            CXLogger.d("CloudXHttpClient", "prewarm request did not complete: ${e.message}")
        }
    }

    /**
     * Warm the unified-host connection ahead of the first init call.
     */
    fun prewarmUnifiedHost(context: Context) {
        prewarm(context, CXDebugConfig.initServer.url)
    }

    /**
     * Resets [prewarmedHosts] so tests start with a clean dedup set.
     */
    internal fun resetPrewarmedHostsForTest() {
        prewarmedHosts.clear()
    }

    /**
     * Whether [url]'s host has already been registered with the prewarm
     * dedup set.
     */
    internal fun isHostPrewarmed(url: String): Boolean =
        prewarmedHosts.contains(url.toHttpHostOrNull())

    internal fun OkHttpClient.Builder.withKeepAlivePing(): OkHttpClient.Builder =
        pingInterval(KEEP_ALIVE_PING_SECONDS, TimeUnit.SECONDS)

    /**
     * Base client.
     */
    fun instance(context: Context): OkHttpClient = singleton.get(context)

    /**
     * Base client with the renderer DNS.
     */
    fun rendererInstance(context: Context): OkHttpClient = rendererSingleton.get(context)

    /**
     * Base client with a keep-alive ping every [KEEP_ALIVE_PING_SECONDS] seconds.
     */
    fun pingingInstance(context: Context): OkHttpClient = pingingSingleton.get(context)

    /**
     * Gzip-request variant of [instance].
     */
    fun gzipInstance(context: Context): OkHttpClient = gzipSingleton.get(context)

    /**
     * Gzip-request variant of [pingingInstance].
     */
    fun pingingGzipInstance(context: Context): OkHttpClient = pingingGzipSingleton.get(context)

    /**
     * Gzip-request client for [url]: [pingingGzipInstance] for the unified
     * host, [gzipInstance] otherwise.
     */
    fun gzipClientFor(context: Context, url: String): OkHttpClient =
        if (isUnifiedHost(url)) pingingGzipInstance(context) else gzipInstance(context)

    /**
     * Client for [url]: [pingingInstance] for the unified host, [instance]
     * otherwise.
     */
    fun clientFor(context: Context, url: String): OkHttpClient =
        if (isUnifiedHost(url)) pingingInstance(context) else instance(context)

    /**
     * True iff [url]'s host matches the unified-host origin
     * ([CXDebugConfig.initServer].url's host), ignoring case. Returns `false`
     * for unparseable URLs.
     */
    internal fun isUnifiedHost(url: String): Boolean {
        // Unparseable URLs are never unified, so they fall back to the non-ping clients.
        val urlHost = url.toHttpHostOrNull() ?: return false
        // If initServer's host cannot be parsed, unifiedHost() is null and equals() returns false
        // for every URL.
        return urlHost.equals(unifiedHost(), ignoreCase = true)
    }

    /** Host portion of [CXDebugConfig.initServer]'s URL, or null on parse failure. */
    private fun unifiedHost(): String? = CXDebugConfig.initServer.url.toHttpHostOrNull()
}
