/*
 * Given a coroutine scope, builds a viewability tracker for the held view by calling the view's
 * createViewabilityTracker extension with that scope.
 */
package io.cloudx.sdk.internal.renderer.vast

import android.view.View
import io.cloudx.sdk.internal.common.ViewabilityTracker
import io.cloudx.sdk.internal.common.createViewabilityTracker
import kotlinx.coroutines.CoroutineScope

internal class VastFullscreenAdViewabilityTrackerFactory(
    private val view: View
) : (CoroutineScope) -> ViewabilityTracker {
    override fun invoke(scope: CoroutineScope): ViewabilityTracker =
        view.createViewabilityTracker(scope)
}
