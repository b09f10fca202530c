/*
 * Carries the platform, platform name, optional bid id and string extras of an arbiter reply.
 */
package io.cloudx.sdk.internal.arbiter

import io.cloudx.sdk.CloudXArbiterPlatform

internal data class ArbiterResponse(
    val platform: CloudXArbiterPlatform,
    val platformName: String,
    val bidId: String?,
    val extras: Map<String, String>,
)
