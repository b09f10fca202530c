/*
 * Callbacks an adapter uses to report initialization success or failure, with extras.
 */
package io.cloudx.sdk.mediator

import android.os.Bundle
import io.cloudx.sdk.CloudXError

interface CloudXMediatorInitListener {
    fun onInitialized(extras: Bundle)
    fun onInitializationFailed(error: CloudXError, extras: Bundle)
}
