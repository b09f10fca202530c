/*
 * Builds the params handed to a native mediator: adds the ad unit id and passes context, server
 * extras and logger to AdParams.
 */
package io.cloudx.sdk.internal.mediator

import android.content.Context
import android.os.Bundle

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.mediator.CloudXNativeAdMediatorParams

internal class NativeParams(
    context: Context,
    override val adUnitId: String,
    serverExtras: Bundle,
    logger: CloudXLogger
) : AdParams(context, serverExtras, logger), CloudXNativeAdMediatorParams
