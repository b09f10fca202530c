package io.cloudx.sdk.mediator

/**
 * CloudX-provided key to be used in order to share unified CloudX auction id across
 * CloudX and the mediation SDK.
 */
const val MEDIATION_AUCTION_ID_EXTRA = "mediationAuctionId"
