package io.cloudx.sdk.internal.httpclient

import java.net.InetAddress

/** Resolves a host name to its addresses; throws an [java.net.UnknownHostException] when it can't. */
internal fun interface HostResolver {
    /**
     * A single abstract method, so a lambda can serve as a resolver.
     */
    fun resolve(hostname: String): List<InetAddress>

    /** Resolves with the reason earlier resolvers gave up; only the pinned resolver uses it. */
    fun resolve(hostname: String, reason: DnsFilteredReason): List<InetAddress> = resolve(hostname)
}
