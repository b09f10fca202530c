package io.cloudx.sdk.internal.initialization

import androidx.lifecycle.Lifecycle

/** True when the app is started (foreground) or its state is not known yet. */
internal fun allowsTimedRetry(processState: Lifecycle.State): Boolean =
    processState == Lifecycle.State.INITIALIZED || processState.isAtLeast(Lifecycle.State.STARTED)
