package io.cloudx.sdk.internal.renderer.vast

/**
 * A verification script resource: optional vendor, the JavaScript resource URL and
 * optional verification parameters.
 */
data class VastVerification(
    val vendor: String?,
    val jsResourceUrl: String,
    /** The verification parameters for the script, if any. */
    val verificationParameters: String?,
)
