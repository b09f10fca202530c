package ads.load;

/**
 * 広告の読み込みが完了したことを通知するためのインターフェース。
 */
public interface AdReadyCallback {

    /**
     * 広告が使用可能になったときに呼び出される。
     *
     * @param ad 読み込み済み広告。
     */
    void onAdReady(LoadedAd2 ad);
}
