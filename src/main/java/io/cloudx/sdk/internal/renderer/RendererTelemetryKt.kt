/*
 * Builds the telemetry context attached to renderer metrics from auction inputs and a bid's
 * fields.
 */
@file:JvmName("RendererTelemetryKt")

package io.cloudx.sdk.internal.renderer

import io.cloudx.sdk.internal.bid.Bid
import io.cloudx.sdk.internal.telemetry.RendererTelemetryContext

import java.util.Locale

/**
 * Lowercases the creative type with Locale.ROOT so it does not vary by device locale; advertiser
 * domain is the first entry, or null when the list is absent or empty.
 */
internal fun buildRendererTelemetryContext(
    bid: Bid,
    auctionId: String,
    adFormat: String,
    auctionTelemetryPayload: String,
): RendererTelemetryContext = RendererTelemetryContext(
    auctionId = auctionId,
    bidId = bid.id,
    creativeId = bid.creativeId,
    creativeType = bid.creativeType?.name?.lowercase(Locale.ROOT),
    adFormat = adFormat,
    networkName = bid.networkNameRaw,
    advertiserDomain = bid.adomain?.firstOrNull(),
    admHash = RendererTelemetryContext.admHashFromAdm(bid.adm),
    sdkVersion = "4.12.0",
    auctionTelemetryPayload = auctionTelemetryPayload,
    bidTelemetryPayload = bid.bidPayload,
)
