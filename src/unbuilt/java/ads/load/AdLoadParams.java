/*
 * Immutable holder that pairs a load-result callback with an integer count and a long timestamp,
 * all fixed when it is constructed.
 */
package ads.load;

import bid.LoadCallback;

/**
 * 広告ロード時に必要なパラメータを保持する。
 */
public final class AdLoadParams {

    /** 広告ロード結果を受け取るコールバック。 */
    public final LoadCallback callback;

    public final int count;

    public final long timestamp;

    public AdLoadParams(LoadCallback callback, int count, long timestamp) {
        this.callback = callback;
        this.count = count;
        this.timestamp = timestamp;
    }
}
