package ads.load;

/**
 * 広告のフォーマット種別を列挙する。
 */
public enum AdFormat2 {
    /** カスタムレイアウト広告。 */
    CUSTOM_LAYOUT,

    /** ネイティブ広告。 */
    NATIVE,

    /** インタースティシャル広告。 */
    INTERSTITIAL,

    /** 動画リワード広告。 */
    VIDEO_REWARD
}
