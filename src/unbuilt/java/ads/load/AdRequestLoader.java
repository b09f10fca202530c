/*
 * Turns an ad response into a loaded ad. It looks up the config for the token's slot and picks a
 * player mode from the creative type. It then builds an impression tracker holding cache workers
 * for the response's cache keys and posts the resulting LoadedAd2 to the main thread. Finally it
 * waits for the cacheable resources before reporting the ad as ready. Any failure goes to the
 * error callback and ends the load, and newRequestToken supplies the tokens that slot contexts
 * carry.
 */
package ads.load;

import bid.BidFactory;
import sdk.SdkConfig;
import response.AdResponse;
import response.CacheKey;
import adconfig.AdConfig;
import player.PlayerMode;
import result.ValueResult;
import error.ErrorCode;
import error.ErrorInfo;
import timer.TaskExecutor;
import cache.CacheManager;
import cache.ImpressionTracker;
import dispatch.LoadedAdPoster;
import dispatch.MainThreadPoster;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 広告レスポンスを基に広告ロードを行うローダー。
 */
public final class AdRequestLoader {
    public final SdkConfig sdkConfig;
    public final CacheManager cacheManager;
    public final TaskExecutor executor;
    public final BidFactory bidFactory;
    public final MainThreadPoster mainHandler;

    public AdRequestLoader(SdkConfig sdkConfig, CacheManager cacheManager, TaskExecutor executor,
                           BidFactory bidFactory, MainThreadPoster mainHandler) {
        this.sdkConfig = sdkConfig;
        this.cacheManager = cacheManager;
        this.executor = executor;
        this.bidFactory = bidFactory;
        this.mainHandler = mainHandler;
    }

    /**
     * Each call draws a random UUID, so two tokens for the same slot never share a request id.
     */
    public final AdRequestToken newRequestToken(String slotId) {
        String requestId = UUID.randomUUID().toString();
        String appKey = sdkConfig.appKey;
        return new AdRequestToken(requestId, slotId);
    }

    /**
     * 広告レスポンスを基に広告ロードを開始する。
     */
    public final void loadAd(AdResponse response, String adUnitId, AdSlotContext slotContext,
                AdFormat2 format, AdReadyCallback callback, LoadErrorCallback errorCallback) {
        // The lookup uses the slot id inside the context's token; on null the load stops before
        // any tracker or worker is created.
        AdConfig adInfo = AdResponse.findConfig(response, slotContext.token.slotId);
        if (adInfo == null) {
            errorCallback.onError(
                    new ErrorInfo(ErrorCode.LOAD_AD_ERROR_FAIL_TO_GET_CONFIG_FROM_AD_TOKEN, null, null));
            return;
        }

        ValueResult playerConfigResult;

        // CreativeType に応じたプレイヤーモード設定を生成
        switch (response.creativeType) {
            case IMAGE:
                playerConfigResult = new ValueResult(true, null, PlayerMode.NOT_MOVIE);
                break;
            case MOVIE:
                // Only the value 1 selects the full-cache player; any other value, e.g. 0 or 2,
                // falls through to streaming.
                if (response.playerMode == 1) {
                    playerConfigResult = new ValueResult(
                            true, null, PlayerMode.FULL_CACHE_PLAYER);
                } else {
                    playerConfigResult = new ValueResult(
                            true, null, PlayerMode.STREAMING_PLAYER);
                }
                break;
            // Creative types other than IMAGE and MOVIE yield a failed result whose message
            // carries the type's raw value, e.g. "CreativeType: " followed by that value.
            default:
                playerConfigResult =
                        new ValueResult(
                                false,
                                new ErrorInfo(
                                        ErrorCode.LOAD_AD_ERROR_UNEXPECTED_CREATIVE_TYPE,
                                        "CreativeType: " + response.creativeType.value,
                                        null),
                                null);
                break;
        }

        // Only the default branch can fail here, and returning now keeps an unsupported creative
        // from creating cache workers.
        if (!playerConfigResult.success) {
            errorCallback.onError(playerConfigResult.error);
            return;
        }

        PlayerMode playerConfig = (PlayerMode) playerConfigResult.value;
        ArrayList<CacheKey> keys = response.cacheKeys;
        ImpressionTracker impressionHelper;
        // Creating the workers and registering the tracker happen under the manager's lock as one
        // step for any other code that locks the same manager; the registry keeps only a weak
        // reference, so its list alone does not keep the tracker reachable.
        synchronized (cacheManager) {
            impressionHelper = new ImpressionTracker(cacheManager.workerFactory.createWorkers(keys));
            cacheManager.registry.trackers.add(new WeakReference<ImpressionTracker>(impressionHelper));
        }
        LoadedAd2 loadedAd =
              new LoadedAd2(
                      response, adUnitId, slotContext, adInfo, format, impressionHelper, playerConfig);
        // Posting happens before waiting. When no key is cacheable, waitForAll calls onAdReady
        // synchronously on this thread, which may be before the posted runnable runs.
        mainHandler.handler.post(new LoadedAdPoster(mainHandler, loadedAd));

        // errorCallback::onError adapts the LoadErrorCallback to the OnFailedCallback shape that
        // LoadWaiter expects.
        LoadWaiter.waitForAll(executor, keys, loadedAd.impressionTracker,
                () -> callback.onAdReady(loadedAd),
                errorCallback::onError);
    }

}
