/*
 * Sends a video mute change to every registered listener, launching one coroutine per listener in
 * the shared scope.
 */
package app.ads3

import ads_mobile_sdk.ListenerBroadcasterBase
import ads_mobile_sdk.SuspendAction
import ads_mobile_sdk.VideoMuteEvent

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class VideoMuteBroadcaster(
  scope: CoroutineScope,
  listeners: Map<*, *>,
) : ListenerBroadcasterBase(scope, listeners) {
  fun dispatchVideoMute(muted: Boolean) {
    // Each map key is cast to String as the ad unit id, so non-String keys throw; the event names
    // itself "onVideoMute" and carries the listener and the muted value.
    listeners.forEach { (adUnitId, adErrorListener) ->
      scope.launch(
        context = EmptyCoroutineContext,
        block =
          SuspendAction(
            action =
              VideoMuteEvent(
                "onVideoMute",
                adUnitId as String,
                adErrorListener,
                null,
                muted,
              ),
            breadcrumbContext = null,
          ),
      )
    }
  }
}
