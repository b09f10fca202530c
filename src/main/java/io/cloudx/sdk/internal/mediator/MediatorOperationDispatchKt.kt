/*
 * Runs a mediator operation on the thread its requirement asks for: main for MAIN, IO for
 * BACKGROUND, and the caller's current context for any other value.
 */
package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.internal.util.withIOContext
import io.cloudx.sdk.internal.util.withMainImmediateContext
import io.cloudx.sdk.mediator.CloudXMediatorThreadRequirement

internal suspend inline fun <T> dispatchMediatorOperation(
    requirement: CloudXMediatorThreadRequirement,
    crossinline block: suspend () -> T,
): T =
    when (requirement) {
        CloudXMediatorThreadRequirement.MAIN ->
            withMainImmediateContext { block() }

        CloudXMediatorThreadRequirement.BACKGROUND ->
            withIOContext { block() }

        else ->
            block()
    }
