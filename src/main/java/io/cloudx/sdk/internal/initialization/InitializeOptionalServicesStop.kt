/*
 * Wraps OptionalServices.stop in a no-argument function value that callers can invoke.
 */
package io.cloudx.sdk.internal.initialization

internal class InitializeOptionalServicesStop(
    private val receiver: OptionalServices,
) : () -> Unit {
    override fun invoke() {
        receiver.stop()
    }
}
