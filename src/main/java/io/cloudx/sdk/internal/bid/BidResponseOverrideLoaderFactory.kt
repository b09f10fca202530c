/*
 * Builds a bid response override loader by always returning a
 * ConfigurableBidResponseOverrideLoader bound to the given Context.
 */
package io.cloudx.sdk.internal.bid

import android.content.Context

internal object BidResponseOverrideLoaderFactory {

    fun create(
        context: Context,
    ): BidResponseOverrideLoader {
        return ConfigurableBidResponseOverrideLoader(context)
    }
}
