package io.cloudx.sdk.internal.bid

/**
 * A single declined bid: the impression it refers to, if any, and its status code.
 */
data class NonBid(
    val impId: String?,
    val statusCode: Int,
)
