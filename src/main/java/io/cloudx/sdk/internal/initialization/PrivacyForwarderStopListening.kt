/*
 * Turns PrivacyForwarder.stopListening into a no-argument function value; each invocation calls it
 * once.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.privacy.PrivacyForwarder

internal class PrivacyForwarderStopListening(
    private val receiver: PrivacyForwarder,
) : () -> Unit {
    override fun invoke() {
        receiver.stopListening()
    }
}
