/*
 * Wraps RemoteLogWiring.stop as a no-argument function value, calling it each time it is invoked.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.remotelog.RemoteLogWiring

internal class InitializeRemoteLogStop(
    private val receiver: RemoteLogWiring,
) : () -> Unit {
    override fun invoke() {
        receiver.stop()
    }
}
