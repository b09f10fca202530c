/*
 * Supplies no bid response override: the context is ignored and every load returns null.
 */
package io.cloudx.sdk.internal.bid

import android.content.Context
import io.cloudx.sdk.internal.util.CXResult

internal class ConfigurableBidResponseOverrideLoader(
    @Suppress("UNUSED_PARAMETER") context: Context,
) : BidResponseOverrideLoader {
    override suspend fun loadBidResponseOverride(): CXResult<String>? = null
}
