package io.cloudx.sdk.internal

import io.cloudx.sdk.CloudXArbiterPlatform
import io.cloudx.sdk.CloudXArbiterResult

/**
 * Internal implementation of [CloudXArbiterResult] that carries network/arbiter
 * metadata to callers via the public API.
 */
internal class CXArbiterResult(
    override val id: String,
    override val platform: CloudXArbiterPlatform,
    override val platformName: String,
    override val bidId: String?,
    override val extras: Map<String, String>,
) : CloudXArbiterResult
