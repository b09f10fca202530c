/*
 * Waits for the cache writes behind an ad's cacheable keys. It gathers the WriteWorker registered
 * in the tracker for each cacheable key and reports success at once if there are none. Otherwise
 * it starts a timeout guard and subscribes one shared CompletionCounter to every gathered worker.
 * The outcome is then whichever comes first: the last success, the first error, or the guard's
 * timeout action.
 */
package ads.load;

import response.CacheKey;
import timer.TaskExecutor;
import timer.TimeoutAction;
import timer.TimeoutGuard;
import error.ErrorCode;
import error.ErrorInfo;
import cache.ImpressionTracker;
import cache.WriteWorker;

import java.util.ArrayList;

/**
 * 複数のキャッシュリソース取得完了を待ち受けるヘルパークラス。
 */
public abstract class LoadWaiter {

    public static void waitForAll(TaskExecutor executor,
                                  ArrayList<CacheKey> cacheKeys,
                                  ImpressionTracker tracker,
                                  OnLoadedCallback onLoaded,
                                  OnFailedCallback onFailed) {
        // キャッシュ対象のキーに対応する WriteWorker を収集する
        ArrayList<WriteWorker> workers = new ArrayList<WriteWorker>();
        for (CacheKey key : cacheKeys) {
            // キャッシュ対象のリソースのみ完了を待つ
            if (key.cacheable) {
                // The cast relies on the tracker's signals map holding a WriteWorker for every
                // cacheable key; non-cacheable keys are never looked up.
                workers.add((WriteWorker) tracker.signals.get(key));
            }
        }

        // キャッシュ対象が存在しない場合は即座に成功コールバックを実行
        if (workers.isEmpty()) {
            // This runs synchronously on the caller's thread, and no guard is created, so no
            // timeout can follow.
            onLoaded.onLoaded();
            return;
        }

        TimeoutAction timeoutAction = () -> reportTimeout(onFailed);
        TimeoutGuard guard = new TimeoutGuard(executor, timeoutAction);
        // The guard is started before any worker is subscribed, so the timeout covers the whole
        // wait.
        guard.start(); // タイムアウト監視開始
        CompletionCounter counter =
                new CompletionCounter(workers.size(), onLoaded, onFailed, guard);
        // 各ワーカーに完了リスナーを登録
        for (WriteWorker worker : workers) {
            worker.subscribe(counter);
        }
    }

    /**
     * The timeout is reported with the resource-load timeout code and no message or cause.
     */
    public static void reportTimeout(OnFailedCallback onFailed) {
        onFailed.onFailed(
                new ErrorInfo(ErrorCode.LOAD_AD_ERROR_RESOURCE_LOAD_TIMEOUT_ERROR, null, null));
    }

}
