/*
 * Defines a private lambda that ignores its AdNetwork argument and returns null.
 */
package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.internal.AdNetwork

private val AdNetworkNoOp: ((AdNetwork) -> Nothing?) =
    { null }
