package io.cloudx.sdk.internal.common

import android.view.View
import kotlinx.coroutines.CoroutineScope

/**
 * Creates a [ViewabilityTracker] for this view that runs in [scope].
 */
internal fun View.createViewabilityTracker(
    scope: CoroutineScope,
): ViewabilityTracker = ViewabilityTrackerImpl(this, scope)
