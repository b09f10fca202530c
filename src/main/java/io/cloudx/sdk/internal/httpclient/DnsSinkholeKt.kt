package io.cloudx.sdk.internal.httpclient

import java.net.Inet4Address
import java.net.InetAddress

/**
 * True for answers that never indicate a real endpoint (sinkholes): any loopback address, the
 * unspecified address, and any IPv4 address in 0.0.0.0/8.
 */
internal fun InetAddress.isDnsSinkhole(): Boolean {
    if (isLoopbackAddress || isAnyLocalAddress) return true
    // Any IPv4 address whose first byte is 0.
    if (this is Inet4Address && address.size == 4 && address[0] == 0.toByte()) return true
    return false
}

/** True for hostnames that name the loopback host (localhost / 127.0.0.1 / ::1). */
internal fun String.isLoopbackHostname(): Boolean =
    equals("localhost", ignoreCase = true) || this == "127.0.0.1" || this == "::1"

/** Drops sinkhole answers, keeping only plausibly-real addresses. May be empty. */
internal fun List<InetAddress>.routableAnswers(): List<InetAddress> = filterNot { it.isDnsSinkhole() }

/**
 * Answers acceptable as a direct connection for [hostname].
 *
 * If there are IPv4 answers and every one of them is a sinkhole, the whole answer set is treated
 * as sinkholed and an empty list is returned. Otherwise the sinkhole answers are dropped.
 *
 * Loopback hostnames are exempt: for them a loopback answer is legitimate, so only unspecified
 * addresses and IPv4 addresses in 0.0.0.0/8 are dropped.
 */
internal fun List<InetAddress>.usableAnswers(hostname: String = ""): List<InetAddress> {
    // With the default empty hostname this check is false, so the general sinkhole rules apply.
    if (hostname.isLoopbackHostname()) {
        // Keep loopback answers for loopback hostnames.
        return filter {
            // Same as the sinkhole test minus the loopback clause.
            !it.isAnyLocalAddress &&
                    !(it is Inet4Address && it.address.size == 4 && it.address[0] == 0.toByte())
        }
    }
    // IPv6 answers alone never trigger the all-sinkhole rule.
    val v4 = filterIsInstance<Inet4Address>()
    if (v4.isNotEmpty() && v4.all { it.isDnsSinkhole() }) return emptyList()  // every A record is a sinkhole
    return routableAnswers()  // drop the sinkhole answers
}
