package io.cloudx.sdk.internal.bid

import android.content.Context
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.config.ConfigStore
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker

/**
 * Creates a [BidApi] whose [BidApiSettings] are re-read from the current config
 * and ad unit on every call.
 *
 * Ad-unit scoping is captured at creation time (by ID).
 */
internal fun createBidApi(
    context: Context,
    configStore: ConfigStore,
    adUnit: Config.AdUnit,
    eventTelemetryTracker: EventTelemetryTracker,
    configSignalSink: AuctionConfigSignalSink = AuctionConfigSignalSink.None
): BidApi = BidApi(
    context = context,
    settingsProvider = {
        // Read on every call so a config refresh after creation takes effect on the next request.
        val state = configStore.current.config
        // Looked up by ID rather than using the captured adUnit, so its current settings apply;
        // yields null once the ad unit is gone from the config.
        state.adUnits[adUnit.id]?.let { currentAdUnit ->
            BidApiSettings.from(state, currentAdUnit)
        }
    },
    eventTelemetryTracker = eventTelemetryTracker,
    bidResponseOverrideLoader = BidResponseOverrideLoaderFactory.create(context),
    configSignalSink = configSignalSink
)
