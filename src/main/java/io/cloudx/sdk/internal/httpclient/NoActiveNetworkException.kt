package io.cloudx.sdk.internal.httpclient

import java.io.IOException

/** The device has no active network to resolve on. */
internal class NoActiveNetworkException(message: String) : IOException(message)
