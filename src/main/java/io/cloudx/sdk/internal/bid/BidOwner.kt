/*
 * Pairs an AdNetwork with its rawAdaptercode string, and data class equality compares both.
 */
package io.cloudx.sdk.internal.bid

import io.cloudx.sdk.internal.AdNetwork

internal data class BidOwner(val adNetwork: AdNetwork, val rawAdaptercode: String)
