/*
 * Pairs a reward signal with a hide finish so the reward is emitted at most once and finish runs
 * at most once. After schedule, it waits up to graceMs for a reward before finishing. schedule
 * supplies the finish, start records the reward, and cancel stops both; once closed or cancelled,
 * later calls do nothing.
 */
package adapter.applovin

import io.cloudx.sdk.CloudXLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class AppLovinRewardGate(
    private val scope: CoroutineScope,
    private val logger: CloudXLogger,
    private val graceMs: Long,
    private val emitReward: () -> Unit
) : FallbackTimer {
    private var graceJob: Job? = null
    private var pendingFinish: (() -> Unit)? = null
    private var cancelled = false
    private var rewarded = false
    private var closed = false

    override fun schedule(finish: () -> Unit) {
        if (cancelled || closed) {
            return
        }
        // The reward already came before scheduling, so finish runs at once without a timer.
        if (rewarded) {
            closed = true
            finish()
            return
        }
        pendingFinish = finish
        // Finish after the grace period unless a reward arrives first.
        graceJob = scope.launch {
            delay(graceMs)
            if (!cancelled && !closed) {
                val finishBlock = pendingFinish
                pendingFinish = null
                closed = true
                finishBlock?.invoke()
            }
        }
    }

    override fun start() {
        if (cancelled) {
            return
        }
        if (closed) {
            logger.w("Ignoring late AppLovin reward after hide grace")
            return
        }
        if (rewarded) {
            logger.w("Ignoring duplicate AppLovin reward")
            return
        }
        rewarded = true
        emitReward()
        // With no schedule yet, finish is left for a later schedule call, which will then run it
        // immediately.
        val finish = pendingFinish ?: return
        pendingFinish = null
        // The reward arrived within the grace period, so the timer is stopped and finish runs
        // here, exactly once.
        graceJob?.cancel()
        graceJob = null
        closed = true
        finish()
    }

    override fun cancel() {
        if (cancelled) return
        cancelled = true
        graceJob?.cancel()
        graceJob = null
        pendingFinish = null
    }
}
