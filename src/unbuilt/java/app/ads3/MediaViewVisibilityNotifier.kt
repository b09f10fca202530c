package app.ads3

import ads_mobile_sdk.kj3
import ads_mobile_sdk.mk0
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A broadcaster that notifies the registered listeners once the media view is fully visible.
 *
 * The media view counts as fully visible when both flags of the [kj3] metrics are set and both of
 * its rectangles have the same width and height as its bounds. In that case the
 * `onMediaViewFullyVisible` callback is dispatched to every registered listener.
 *
 * @param uiScope The coroutine scope used to launch notification coroutines.
 * @param listeners The map of listeners to be notified.
 */
class MediaViewVisibilityNotifier(uiScope: CoroutineScope, listeners: MutableMap<String, Any>) :
  mk0(uiScope, listeners), MediaViewVisibilityListener {
  /**
   * Checks if the media view is fully visible based on the provided [kj3] metrics.
   *
   * If it is, this function launches the `onMediaViewFullyVisible` callback for each registered
   * listener in the scope held by the base class.
   *
   * @param metrics The media view metrics used to determine visibility.
   */
  override suspend fun checkMediaViewVisibility(metrics: kj3) {
    // The bounds in metrics.d are the reference size that both rectangles must match exactly.
    val width = metrics.d.width()
    val height = metrics.d.height()
    // Requires flag h and rectangle g to match both dimensions; only size is compared, not
    // position.
    val fullMatches = metrics.h &&
      metrics.g.height() == height &&
      metrics.g.width() == width
    // Same check for flag j and rectangle i; both checks must pass for full visibility.
    val croppedMatches = metrics.j &&
      metrics.i.height() == height &&
      metrics.i.width() == width
    val isFullyVisible = fullMatches && croppedMatches

    if (isFullyVisible) {
      val eventName = "onMediaViewFullyVisible"
      // Iterates the listener map from the base class and launches one coroutine per listener in
      // its scope a.
      for ((_, listener) in b) {
        // Each listener gets its own coroutine in the UI scope.
        a.launch(EmptyCoroutineContext) {
          // Looks up a public method by name only, so the first method named
          // onMediaViewFullyVisible is invoked with no arguments; listeners lacking it are skipped
          // silently.
          listener.javaClass.methods.firstOrNull { it.name == eventName }?.invoke(listener)
        }
      }
    }
  }
}
