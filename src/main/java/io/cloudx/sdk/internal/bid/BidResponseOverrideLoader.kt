package io.cloudx.sdk.internal.bid

import io.cloudx.sdk.internal.util.CXResult

/**
 * Interface for bid response loading from different sources.
 */
internal interface BidResponseOverrideLoader {

    /**
     * Returns the raw bid response body to use in place of the server response.
     */
    suspend fun loadBidResponseOverride(): CXResult<String>?
}
