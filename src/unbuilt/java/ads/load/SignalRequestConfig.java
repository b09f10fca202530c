/*
 * Immutable parameters for one signal request: the ad format, the slot context, a StateSnapshot
 * used as the signal configuration, and a timeout in milliseconds.
 */
package ads.load;

import bid.StateSnapshot;

/**
 * シグナル要求パラメータをまとめる構造体。
 */
public final class SignalRequestConfig {
    /** 要求する広告フォーマット。 */
    public final AdFormat2 format;

    /** シグナル取得対象スロットの情報。 */
    public final AdSlotContext slotContext;

    /** シグナル取得に使う設定情報。 */
    public final StateSnapshot signalConfig;

    /** タイムアウト時間（ミリ秒）。 */
    public final long timeoutMillis;

    /**
     * Arguments are stored as given with no checks, so null references or a negative timeout pass
     * through unchanged.
     */
    public SignalRequestConfig(AdFormat2 format,
                               AdSlotContext slotContext,
                               StateSnapshot signalConfig,
                               long timeoutMillis) {
        this.format = format;
        this.slotContext = slotContext;
        this.signalConfig = signalConfig;
        this.timeoutMillis = timeoutMillis;
    }
}
