package io.cloudx.sdk.internal.httpclient

import java.net.UnknownHostException

/** The resolver could not be used for this lookup (interrupted or not available). */
internal class DnsUnavailableException(message: String) : UnknownHostException(message)
