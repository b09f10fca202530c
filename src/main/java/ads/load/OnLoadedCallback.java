package ads.load;

/**
 * 付属リソースの読み込みが成功した際のコールバック。
 */
public interface OnLoadedCallback {

    /**
     * すべてのリソースが読み込まれた場合に呼び出される。
     */
    void onLoaded();
}
