package io.cloudx.sdk.internal.httpclient

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Response

/**
 * Notes under which [DnsOrigin] each connection's host was resolved ([ConnectionDnsOrigins]), and
 * clears the filtered-DNS state once the SDK init host answers a call over a connection that was
 * not resolved by the pinned resolver. Other events go to [delegate].
 */
internal class DnsFilteredRecoveryListener(
    private val delegate: EventListener,
    private val dnsFiltered: DnsFilteredState = DnsFilteredState.shared,
    private val origins: ConnectionDnsOrigins = ConnectionDnsOrigins.shared,
) : EventListener() {

    companion object {
        /**
         * Each call gets its own listener, so `origin` never mixes two calls.
         */
        fun factory(inner: Factory): Factory = Factory { call ->
            DnsFilteredRecoveryListener(inner.create(call))
        }
    }

    // Set by dnsEnd for a new dial, or read back from the pooled connection when one is reused.
    @Volatile
    private var origin: DnsOrigin? = null

    override fun callStart(call: Call) = delegate.callStart(call)
    override fun callEnd(call: Call) = delegate.callEnd(call)
    override fun callFailed(call: Call, ioe: IOException) = delegate.callFailed(call, ioe)

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        // Answers that are not ResolvedAnswers count as not pinned.
        origin = (inetAddressList as? ResolvedAnswers)?.origin ?: DnsOrigin(domainName, pinned = false)
        delegate.dnsEnd(call, domainName, inetAddressList)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) =
        delegate.connectStart(call, inetSocketAddress, proxy)

    override fun connectionAcquired(call: Call, connection: Connection) {
        val resolved = origin
        // A new dial records its origin against the connection. A pooled connection skips dnsEnd,
        // so its origin is read back from that record and stays null if none was kept.
        if (resolved != null) origins.record(connection, resolved) else origin = origins[connection]
        delegate.connectionAcquired(call, connection)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        val resolved = origin
        // Only an init-host response over a connection the system path resolved proves that system
        // DNS works again. Any status code counts, since the response headers arrived.
        if (resolved != null && !resolved.pinned && CloudXResilientDns.isSdkInitHost(resolved.hostname)) {
            dnsFiltered.recordRecovered()
        }
        delegate.responseHeadersEnd(call, response)
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) = delegate.requestBodyEnd(call, byteCount)
    override fun responseBodyEnd(call: Call, byteCount: Long) = delegate.responseBodyEnd(call, byteCount)
}
