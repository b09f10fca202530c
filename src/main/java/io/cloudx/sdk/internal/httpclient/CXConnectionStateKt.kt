@file:JvmName("CXConnectionStateKt")

package io.cloudx.sdk.internal.httpclient

import okhttp3.Request

internal const val HEADER_CONNECTION_STATE = "X-CloudX-Conn"
internal const val CONNECTION_STATE_NEW = "new"
internal const val CONNECTION_STATE_REUSED = "reused"

/**
 * Tags an OkHttp request with a fresh [CXConnectionState] marker so its socket
 * state can be detected. Used for internal requests such as prewarm HEADs.
 */
internal fun Request.Builder.markInternal(): Request.Builder = tag(CXConnectionState::class.java, CXConnectionState())

/**
 * Produce a new [Request] that shares the URL, method, headers, and body of the
 * receiver but has a fresh [CXConnectionState] carried in its tags, so a
 * re-issued request is not labelled by the state of an earlier attempt.
 *
 * No-op (original receiver returned) when the request carries no
 * [CXConnectionState] tag.
 */
internal fun Request.withFreshConnectionState(): Request {
    // Untagged requests are returned unchanged, so only internally marked requests get a fresh
    // marker.
    if (tag(CXConnectionState::class.java) == null) return this
    // markInternal replaces the earlier tag of the same class, so the old state is not carried
    // over.
    return newBuilder().markInternal().build()
}
