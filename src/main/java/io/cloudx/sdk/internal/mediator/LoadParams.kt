package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.mediator.CloudXMediatorFloor
import io.cloudx.sdk.mediator.CloudXMediatorLoadParams

/**
 * Implementation of the public [CloudXMediatorLoadParams] contract, exposing an optional
 * [CloudXMediatorFloor].
 */
internal data class LoadParams(
    override val floor: CloudXMediatorFloor?,
) : CloudXMediatorLoadParams
