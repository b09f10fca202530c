/*
 * Abstract base for mediator parameters; subclasses supply the context, server extras and logger,
 * while every instance reports the same fixed SDK version.
 */
package io.cloudx.sdk.internal.mediator

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.mediator.CloudXMediatorParams

internal abstract class AdParams(
    final override val context: Context,
    final override val serverExtras: Bundle,
    final override val logger: CloudXLogger,
) : CloudXMediatorParams {
    final override val sdkVersion: String get() = "4.12.0"
    final override val sdkVersionCode: Int get() = 4012000
    /**
     * Each access returns an empty map.
     */
    final override val localExtras: Map<String, Any> get() = emptyMap()
}
