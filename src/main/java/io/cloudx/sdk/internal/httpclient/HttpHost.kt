package io.cloudx.sdk.internal.httpclient

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** The host of this URL, or null when it does not parse as an http(s) URL. */
internal fun String.toHttpHostOrNull(): String? = toHttpUrlOrNull()?.host
