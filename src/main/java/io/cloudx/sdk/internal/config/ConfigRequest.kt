/*
 * Gathers SDK, identifier and privacy data into a ConfigRequest for the /config call.
 * createConfigRequest starts four lookups concurrently inside a coroutineScope and waits for all
 * of them. It then builds the privacy block from their results, the Android id and the privacy
 * service. Adapter and mediator metadata are resolved last.
 */
package io.cloudx.sdk.internal.config

import io.cloudx.sdk.internal.initialization.AdapterMetadata
import io.cloudx.sdk.internal.mediator.MediatorMetadata
import io.cloudx.sdk.internal.wire.v2.PrivacyBlock
import io.cloudx.sdk.internal.wire.v2.SDKBlock
import android.content.Context
import io.cloudx.sdk.internal.advertisingid.AdvertisingIdProvider
import io.cloudx.sdk.internal.appsetid.AppSetIdProvider
import io.cloudx.sdk.internal.deviceinfo.AndroidIdProvider
import io.cloudx.sdk.internal.initialization.AdapterMetadataResolver
import io.cloudx.sdk.internal.mediator.MediatorMetadataResolver
import io.cloudx.sdk.internal.privacy.PrivacyService
import io.cloudx.sdk.internal.state.InstallIdProvider
import io.cloudx.sdk.internal.wire.v2.SDKBlockProvider
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Inputs to building a `/config` request.
 */
internal data class ConfigRequest(
    val id: String,
    val sdk: SDKBlock,
    val privacy: PrivacyBlock,
    val adapterMetadata: List<AdapterMetadata>,
    val mediatorMetadata: List<MediatorMetadata>,
    /** null = not set. */
    val forceTestMode: Boolean? = null,
)

/**
 * Each provider parameter defaults to the provider's instance accessor, or to a new
 * SDKBlockProvider built from sdkVersion and appId; passing one in replaces the default.
 */
internal suspend fun createConfigRequest(
    context: Context,
    sessionId: String,
    forceTestMode: Boolean? = null,
    appId: String? = null,
    sdkVersion: String = "4.12.0",
    sdkBlockProvider: SDKBlockProvider = SDKBlockProvider(context, sdkVersion, appId),
    advertisingIdProvider: AdvertisingIdProvider = AdvertisingIdProvider.instance(context),
    androidIdProvider: AndroidIdProvider = AndroidIdProvider.instance(context),
    appSetIdProvider: AppSetIdProvider = AppSetIdProvider.instance(context),
    installIdProvider: InstallIdProvider = InstallIdProvider.instance(context),
    privacyService: PrivacyService,
    adapterMetadataResolver: AdapterMetadataResolver = AdapterMetadataResolver.instance,
    mediatorMetadataResolver: MediatorMetadataResolver = MediatorMetadataResolver.instance
): ConfigRequest = coroutineScope {
    /**
     * These lookups run in parallel; because of coroutineScope, a failure in one cancels the
     * others and propagates to the caller.
     */
    val deferredSdk = async { sdkBlockProvider.create() }
    val deferredAdvertising = async { advertisingIdProvider.getAdvertisingId() }
    val deferredAppSet = async { appSetIdProvider.peekAppSetId() }
    val deferredInstallId = async { installIdProvider.getInstallId() }

    /**
     * Awaiting in a fixed order still lets all four run at once, so the wait is set by the slowest
     * lookup, not by their sum.
     */
    val sdk = deferredSdk.await()
    val advertising = deferredAdvertising.await()
    val appSet = deferredAppSet.await()
    val installId = deferredInstallId.await()

    /**
     * Blank app-set and Android ids become null, so empty strings are not placed in the block; the
     * limit-ad-tracking flag fills two positions.
     */
    val privacy = PrivacyBlock(
        advertising.advertisingId,
        appSet?.takeIf { it.isNotBlank() },
        androidIdProvider.androidId.takeIf { it.isNotBlank() },
        installId,
        advertising.isLimitAdTrackingEnabled,
        advertising.isLimitAdTrackingEnabled,
        privacyService.gdprApplies(),
        privacyService.tcString(),
        privacyService.resolveUsPrivacyString(),
        privacyService.gppString(),
        privacyService.gppSid()
    )

    /**
     * The session id becomes the request id, and metadata is resolved here, after the concurrent
     * phase has finished.
     */
    ConfigRequest(
        id = sessionId,
        sdk = sdk,
        privacy = privacy,
        adapterMetadata = adapterMetadataResolver.resolve(),
        mediatorMetadata = mediatorMetadataResolver.resolve(),
        forceTestMode = forceTestMode
    )
}
