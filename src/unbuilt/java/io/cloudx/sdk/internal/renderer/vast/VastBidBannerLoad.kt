/*
 * Exposes the banner's load pipeline result as the load outcome.
 */
package io.cloudx.sdk.internal.renderer.vast

import io.cloudx.sdk.internal.util.CXResult

internal suspend fun VastBidBanner.loadResult(): CXResult<Unit> =
    loadPipeline()
