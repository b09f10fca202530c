/*
 * Returns the result of the ad's loadPipeline as a suspend extension.
 */
package io.cloudx.sdk.internal.renderer.vast

import io.cloudx.sdk.internal.util.CXResult

internal suspend fun VastFullscreenAd.loadResult(): CXResult<Unit> =
    loadPipeline()
