package io.cloudx.sdk.internal.mediator

import android.app.Activity
import io.cloudx.sdk.mediator.CloudXMediatorShowParams

/**
 * Internal implementation of CloudXMediatorShowParams
 */
internal data class ShowParams(
    override val activity: Activity,
    override val placement: String?,
    override val customData: String?
) : CloudXMediatorShowParams
