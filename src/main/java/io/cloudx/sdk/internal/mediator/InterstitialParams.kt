package io.cloudx.sdk.internal.mediator

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.mediator.CloudXInterstitialMediatorParams

/**
 * Implementation of [CloudXInterstitialMediatorParams]: [AdParams] plus the ad unit id.
 */
internal class InterstitialParams(
    context: Context,
    override val adUnitId: String,
    serverExtras: Bundle,
    logger: CloudXLogger,
) : AdParams(context, serverExtras, logger),
    CloudXInterstitialMediatorParams
