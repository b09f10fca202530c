/*
 * Exposes the holder's get function as a private supplier of the current, possibly null,
 * ad-quality gate.
 */
package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.CloudXAdQualityGate
import io.cloudx.sdk.internal.connector.AdQualityGateHolder

private val adQualityGateGetter: () -> CloudXAdQualityGate? = AdQualityGateHolder::get
