package io.cloudx.sdk.internal.httpclient

import android.os.SystemClock
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.TelemetryMetricsCollector
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import io.cloudx.sdk.toCloudXError
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * The pinned resolver, last rung of [CloudXResilientDns]'s ladder: asks DNS-over-HTTPS
 * providers, addressed by IP so that they need no lookup themselves, for the host's A records.
 * Each use is reported as a pinned-lookup metric with the reason the earlier rungs gave up.
 */
internal class CloudXInitHostLookup(
    private val providersOf: () -> List<Provider> = { providers },
    private val timeoutMs: Long = 5_000L,
) : HostResolver {

    // id appears in metrics and error messages. A url that does not parse throws in query, and
    // that counts as a failure of this provider.
    class Provider(val id: String, val url: String)

    // Built on the first lookup. callTimeout bounds each provider's whole call, so the worst case
    // is timeoutMs times the provider count: 2 × 5 s = 10 s.
    private val client by lazy {
        OkHttpClient.Builder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build()
    }

    // A lookup with no reason given is reported under ERROR.
    override fun resolve(hostname: String): List<InetAddress> = resolve(hostname, DnsFilteredReason.ERROR)

    override fun resolve(hostname: String, reason: DnsFilteredReason): List<InetAddress> {
        val startedAt = SystemClock.elapsedRealtime()
        var failure: Exception? = null
        // The list is read on every lookup, so a change to `providers` applies to the next one.
        for (provider in providersOf()) {
            val answers = try {
                query(provider, hostname)
            } catch (e: Exception) {
                // Only the last failure is kept, and it becomes the thrown exception's cause. A
                // provider that answers with no records is skipped without being recorded as a
                // failure.
                failure = e
                continue
            }
            // The first provider with at least one A record wins. Later providers are not asked.
            if (answers.isNotEmpty()) {
                TelemetryMetricsCollector.instance.track(
                    TelemetryMetric.InitHostPinUsed(
                        host = hostname,
                        duration = SystemClock.elapsedRealtime() - startedAt,
                        providerId = provider.id,
                        dnsFilteredReason = reason.wire,
                    )
                )
                return answers
            }
        }
        // Reached when every provider failed or had no records, and also when the list is empty.
        // error is null when no provider threw.
        TelemetryMetricsCollector.instance.track(
            TelemetryMetric.InitHostPinFailed(
                host = hostname,
                duration = SystemClock.elapsedRealtime() - startedAt,
                reason = reason.wire,
                error = failure?.let { CloudXErrorCode.NETWORK_ERROR.toCloudXError(it.message, it).toTelemetryError() },
            )
        )
        throw UnknownHostException("Pinned lookup found no address for $hostname")
            .also { if (failure != null) it.initCause(failure) }
    }

    private fun query(provider: Provider, hostname: String): List<InetAddress> {
        val url = provider.url.toHttpUrl().newBuilder()
            .addQueryParameter("name", hostname)
            .addQueryParameter("type", "A")
            .build()
        val request = Request.Builder().url(url).header("Accept", "application/dns-json").build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} from ${provider.id}")
            // An empty body does not parse and throws, counting as a failure. A body without an
            // Answer array is an empty result, so the next provider is tried.
            val answers = JSONObject(response.body?.string().orEmpty()).optJSONArray("Answer")
                ?: return emptyList()
            return (0 until answers.length())
                .map { answers.getJSONObject(it) }
                .filter { it.optInt("type") == DNS_TYPE_A }
                .map { InetAddress.getByName(it.getString("data")) }
        }
    }

    companion object {
        private const val DNS_TYPE_A = 1

        /** The DNS-over-HTTPS JSON endpoints, tried in order (a setting: point it at another server). */
        @Volatile
        var providers: List<Provider> = listOf(
            Provider("cloudflare", "https://1.1.1.1/dns-query"),
            Provider("google", "https://8.8.8.8/resolve"),
        )

        /** The init host's pinned resolver. */
        val shared = CloudXInitHostLookup()

        /** The renderer's own pinned resolver. */
        val renderer = CloudXInitHostLookup()
    }
}
