package ads.load;

import error.ErrorInfo;

/**
 * 付属リソースの読み込みに失敗した際のコールバック。
 */
public interface OnFailedCallback {

    /**
     * リソース読み込みに失敗した場合に呼び出される。
     *
     * @param error エラー情報。
     */
    void onFailed(ErrorInfo error);
}
