package io.cloudx.sdk.internal.httpclient

import java.net.InetAddress

/** The addresses [CloudXResilientDns] resolved [hostname] to, and whether the pinned resolver gave them. */
internal class ResolvedAnswers(
    val hostname: String,
    val pinned: Boolean,
    answers: List<InetAddress>,
) : List<InetAddress> by answers {

    /**
     * Read in dnsEnd to tag the connection with where its addresses came from.
     */
    val origin: DnsOrigin get() = DnsOrigin(hostname, pinned)
}
