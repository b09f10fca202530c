package io.cloudx.sdk.internal.httpclient

import java.net.UnknownHostException

/**
 * Signals that a hostname does not exist (NXDOMAIN). Extends UnknownHostException so callers that
 * catch that type still see a DNS failure.
 */
internal class DnsNxDomainException(message: String) : UnknownHostException(message)
