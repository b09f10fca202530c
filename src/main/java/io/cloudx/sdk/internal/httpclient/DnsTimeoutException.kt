package io.cloudx.sdk.internal.httpclient

import java.net.UnknownHostException

/** A DNS lookup that did not answer within its time budget. */
internal class DnsTimeoutException(message: String) : UnknownHostException(message)
