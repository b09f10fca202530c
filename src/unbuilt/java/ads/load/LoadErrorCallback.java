package ads.load;

import error.ErrorInfo;

/**
 * 広告の読み込みに失敗した際のコールバック。
 */
public interface LoadErrorCallback {

    /**
     * ロードが失敗したときに呼び出される。
     *
     * @param error エラー情報。
     */
    void onError(ErrorInfo error);
}
