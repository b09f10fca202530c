package io.cloudx.sdk.internal

import android.content.Context
import io.cloudx.sdk.CloudXInitializationConfiguration
import io.cloudx.sdk.CloudXInitializationListener
import kotlinx.coroutines.sync.withLock

/**
 * Run initialization under the [initMutex] if [claimedInit] is true; otherwise await any
 * currently-running init or restart it.
 */
internal suspend fun CXSdk.initializeGuarded(
    claimedInit: Boolean,
    context: Context,
    configuration: CloudXInitializationConfiguration,
    listener: CloudXInitializationListener,
) {
    // A caller that did not claim init must not run it, only wait for or restart the one already
    // claimed.
    if (!claimedInit) {
        awaitOrRestartInitialization(context.applicationContext, configuration, listener)
        return
    }

    // The mutex keeps two claimed runs from overlapping, and the application context is used so no
    // Activity is held.
    initMutex.withLock {
        performInitialization(context.applicationContext, configuration, listener)
    }
}
