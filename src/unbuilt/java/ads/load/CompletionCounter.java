/*
 * Collects per-resource write results from every worker it subscribes to. Each success lowers
 * remaining, and the success that brings it to zero fires onSuccess. The first error sets finished
 * and fires onFailure. Counter state changes under lock, while the callbacks run outside it and
 * only when guard.isActive() returns true.
 */
package ads.load;

import error.ErrorInfo;
import timer.TimeoutGuard;
import cache.WriteListener;

/**
 * リソース完了待ちカウンタ。完了回数を監視し、最初の失敗時に即座に失敗を通知する。
 */
public final class CompletionCounter implements WriteListener {
    /** タイムアウトを監視するガード。 */
    public final TimeoutGuard guard;
    public final Object lock = new Object();
    public int remaining;
    public final OnLoadedCallback onSuccess;
    public final OnFailedCallback onFailure;
    public boolean finished = false;

    public CompletionCounter(int expected, OnLoadedCallback onSuccess, OnFailedCallback onFailure,
                             TimeoutGuard guard) {
        this.guard = guard;
        this.remaining = expected;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void onError(ErrorInfo error) {
        synchronized (lock) {
            if (finished) {
                return;
            }

            // Zero means every expected success has already been counted, so a later error is
            // dropped instead of turning a completed load into a failure.
            if (remaining == 0) {
                // 残り数が0の場合は通知を無視する。
                return;
            }

            if (!finished) {
                finished = true; // 失敗時は1度だけ通知する
            }
        }

        // ガードがまだ有効な場合のみ失敗を通知する
        TimeoutGuard timeoutGuard = guard;
        boolean stillActive = timeoutGuard.isActive();
        if (stillActive) {
            onFailure.onFailed(error);
        }
    }

    @Override
    public final void onSuccess(String path) {
        synchronized (lock) {
            // The decrement happens before the finished check, so successes keep being counted
            // after a failure. Example with expected 2: the first success leaves 1 and returns;
            // the second leaves 0 and falls through to onSuccess.
            remaining--;

            if (finished) {
                return; // 失敗通知済みなら無視する
            }
            if (remaining > 0) {
                return; // 成功通知待ち
            }
        }

        TimeoutGuard timeoutGuard = guard;
        boolean stillActive = timeoutGuard.isActive();
        if (stillActive) {
            onSuccess.onLoaded();
        }
    }
}
