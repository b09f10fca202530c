/*
 * Record of one loaded ad: the response it came from, the unit id, the slot context and slot
 * config, the format, the tracker built for its cache keys, and the chosen player mode. The
 * ImageLoader is derived from that same tracker. createdAt is the only mutable field.
 */
package ads.load;

import response.AdResponse;
import adconfig.AdConfig;
import player.PlayerMode;
import cache.ImageLoader;
import cache.ImpressionTracker;

/**
 * 広告読込完了時に提供される読込済み広告情報。
 */
public final class LoadedAd2 {
    public final AdResponse request;
    public final String adUnitId;
    public final AdSlotContext slotContext;
    public final AdConfig adInfo;
    public final AdFormat2 format;
    public final ImpressionTracker impressionTracker;
    /**
     * Despite the name, this field is an ImageLoader wrapping the tracker, not the tracker itself.
     */
    public final ImageLoader impressionHelper;
    public final PlayerMode playerConfig;
    /**
     * Starts at 0 on construction and is left non-final so it can be set afterwards.
     */
    public long createdAt;

    public LoadedAd2(AdResponse request, String adUnitId, AdSlotContext slotContext, AdConfig adInfo, AdFormat2 format, ImpressionTracker impressionTracker, PlayerMode player) {
        this.request = request;
        this.adUnitId = adUnitId;
        this.slotContext = slotContext;
        this.adInfo = adInfo;
        this.format = format;
        this.impressionTracker = impressionTracker;
        this.impressionHelper = new ImageLoader(impressionTracker);
        this.playerConfig = player;
        this.createdAt = 0L;
    }
}
