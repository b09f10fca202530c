package io.cloudx.sdk.internal.mediator

import android.os.Bundle

/**
 * Mediator metadata contains the information about the mediator that is used to validate the compatibility.
 */
internal data class MediatorMetadata(
    /** Mediator module name. */
    val mediatorName: String,
    /** Mediator version string. */
    val mediatorVersion: String,
    /** Mediator SDK version used for telemetry and diagnostics. */
    val mediatorSdkVersion: String,
    /** Minimum CloudX SDK version required by this mediator. */
    val minimumSdkVersion: String,
    /** Minimum CloudX SDK version code required by this mediator. */
    val minimumSdkVersionCode: Int,
    /** Mediator API compatibility version. */
    val mediatorApiVersion: Int,
    /** Full metadata extras bundle. */
    val extras: Bundle,
)
