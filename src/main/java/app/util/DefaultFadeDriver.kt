package app.util

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/** The fade of playSequentialFadeText: a view-property alpha animation that resumes when it ends. */
object DefaultFadeDriver : AlphaAnimator {
    override suspend fun animateAlpha(view: View, targetAlpha: Float, durationMs: Long) {
        // View animations must start on the main thread. immediate skips a redispatch when the
        // caller is already there.
        withContext(Dispatchers.Main.immediate) {
            suspendCancellableCoroutine<Unit> { cont ->
                val animator = view.animate().alpha(targetAlpha).setDuration(durationMs)
                    .withEndAction { if (cont.isActive) cont.resume(Unit) }
                // Cancelling the coroutine stops the fade. The isActive check keeps a late end
                // action from resuming a cancelled continuation.
                cont.invokeOnCancellation { animator.cancel() }
                animator.start()
            }
        }
    }
}
