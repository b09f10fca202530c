/*
 * A no-argument function value that calls RemoteLogWiring.stop on the receiver it was given.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.remotelog.RemoteLogWiring

internal class RegisterInitRemoteLogStop(
    private val receiver: RemoteLogWiring,
) : () -> Unit {
    override fun invoke() {
        receiver.stop()
    }
}
