package io.cloudx.sdk.internal

import io.cloudx.sdk.internal.initialization.InitializationState

/**
 * State predicate used by [CXSdk.awaitOrRestartInitialization] while waiting for a running init.
 *
 * Returns true when the provided [InitializationState] is anything other than an initializing state.
 */
internal fun isNotInitializing(state: InitializationState): Boolean =
    state !is InitializationState.Initializing
