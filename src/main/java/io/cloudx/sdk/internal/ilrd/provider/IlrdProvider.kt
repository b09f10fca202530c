/*
 * Common contract for revenue event sources: subscribe starts delivering to events, unsubscribe
 * stops delivery, and platform names the source.
 */
package io.cloudx.sdk.internal.ilrd.provider

import io.cloudx.sdk.internal.ilrd.model.IlrdProviderEvent
import io.cloudx.sdk.internal.util.CXResult
import kotlinx.coroutines.flow.SharedFlow

internal interface IlrdProvider {
    enum class Platform { AppLovin, LevelPlay, PublisherReported }

    val events: SharedFlow<IlrdProviderEvent>
    val platform: Platform

    abstract fun subscribe(): CXResult<Unit>
    abstract fun unsubscribe(): CXResult<Unit>
}
