/*
 * Immutable bundle that SignalCollector builds when a request token's slot id matches a SlotConfig
 * in its current settings. It carries the token, the settings it matched against, the matched slot
 * and the signal data taken at that moment.
 */
package ads.load;

import settings.SignalSettings;
import settings.SlotConfig;
import signal.SignalData;

/**
 * 広告リクエストに必要な広告スロット情報。
 */
public final class AdSlotContext {

    /** ロード要求ごとのトークン。 */
    public final AdRequestToken token;

    /** スロットが所属する設定情報。 */
    public final SignalSettings config;

    /** token.slotId と一致する SlotConfig の参照。 */
    public final SlotConfig slot;

    /** シグナルデータ。 */
    public final SignalData signalData;

    public AdSlotContext(
            AdRequestToken token,
            SignalSettings config,
            SlotConfig slot,
            SignalData signalData) {
        this.token = token;
        this.config = config;
        this.slot = slot;
        this.signalData = signalData;
    }
}
