/*
 * Contract for a loaded banner ad that emits lifecycle events, records when it loaded, attaches or
 * rebinds to a container, and reports refresh suspension to a listener.
 */
package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.internal.ads.TransferableFillWrapper
import io.cloudx.sdk.internal.bid.BidDeadline
import kotlinx.coroutines.flow.SharedFlow

internal interface AdViewWrapper : TransferableFillWrapper {
    val event: SharedFlow<AdViewWrapperEvent>
    val loadedAtUptimeMs: Long
    val suspendsRefreshWhileDisplayed: Boolean

    val deadline: BidDeadline?
        get() = null

    fun attachToAdViewContainer()
    fun onVisibleInAdViewContainer()
    fun rebindAdViewContainer(container: CXAdViewContainer)

    fun setRefreshSuspensionListener(listener: ((Boolean) -> Unit)?)
}
