/*
 * Runs a suspending evaluation that hands an ad-quality request to the given gate and returns the
 * gate's verdict unchanged.
 */
package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.CloudXAdQualityGate
import io.cloudx.sdk.CloudXAdQualityRequest
import io.cloudx.sdk.CloudXAdQualityVerdict

private suspend fun runAdQualityGate(
    gate: CloudXAdQualityGate,
    request: CloudXAdQualityRequest,
): CloudXAdQualityVerdict {
    return gate.evaluate(request)
}
