package io.cloudx.sdk.internal.bid

/**
 * Receives the raw auction response body. Defaults to a no-op.
 */
internal fun interface AuctionConfigSignalSink {
    fun onAuctionResponse(body: String)

    companion object {
        // Shared no-op sink used when no caller wants the response body; it ignores every input.
        val None: AuctionConfigSignalSink = AuctionConfigSignalSink { }
    }
}
