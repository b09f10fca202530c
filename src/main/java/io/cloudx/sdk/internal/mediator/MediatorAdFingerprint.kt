/*
 * Holds a mediator ad's identifying fields; data-class equality compares all three.
 */
package io.cloudx.sdk.internal.mediator

internal data class MediatorAdFingerprint(
    val creativeId: String?,
    val networkPlacement: String?,
    val mediationAuctionId: String? = null,
)
