/*
 * Resolves request tokens into AdSlotContext values against the latest signal settings, working on
 * its own handler thread. collectSignals and the config and consent listeners all post to that
 * thread, so the handlers that change pending, config, consent and lastSignalTime run one after
 * another. A request whose slot is unknown is parked in pending. It leaves when the next config
 * update resolves it, when the periodic expiry check times it out, or when GDPR consent fails it.
 */
package ads.load;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import settings.SignalOptions;
import settings.SignalSettings;
import settings.SlotConfig;
import error.ErrorCode;
import error.ErrorInfo;
import timer.TaskExecutor;
import signal.ConsentState;
import signal.SignalData;
import signal.SignalDataProvider;
import cache.ConfigUpdate;
import observer.ConfigListener;
import observer.ConsentListener;
import observer.LogSink;

public final class SignalCollector implements ConfigListener, ConsentListener {
    public final TaskExecutor executor;
    public final long retryDelayMillis;
    public final Handler handler;
    public final SignalDataProvider signalProvider;
    public final LogSink eventLogger;
    public List<PendingSignalRequest> pending; // 保留中のリクエスト
    public long lastSignalTime; // 最後に設定更新を受け取った時刻
    public SignalSettings config;
    public ConsentState consent;

    public SignalCollector(
            TaskExecutor executor,
            SignalDataProvider signalProvider,
            LogSink eventLogger) {
        // A dedicated thread is started so that the handler below can be bound to its looper.
        HandlerThread handlerThread = new HandlerThread("signal collector worker thread");
        handlerThread.start();
        this.executor = executor;
        // Period in milliseconds between expiry checks while any request is parked.
        this.retryDelayMillis = 1000L;
        this.signalProvider = signalProvider;
        this.eventLogger = eventLogger;
        this.handler = new Handler(handlerThread.getLooper());
        this.pending = new ArrayList<PendingSignalRequest>();
        // Zero means no config update has arrived yet; handleCollectSignal uses this to choose
        // between log events 4 and 5.
        this.lastSignalTime = 0L;
        // The initial settings have an empty slot list, so a non-GDPR request made before the
        // first config update is always parked.
        this.config =
                new SignalSettings(
                        new ArrayList<SlotConfig>(), false, 300000L,
                        false, false, Collections.emptyList(), new SignalOptions());
        this.consent = null;
    }

    @Override
    public final void onConfigUpdate(ConfigUpdate update) {
        handler.post(() -> onConfigUpdated(update));
    }

    @Override
    public final void onConsent(ConsentState consent) {
        handler.post(() -> onConsentChanged(consent));
    }

    /**
     * Fails every request whose expiryTime is already past and keeps the rest. While any remain it
     * reschedules itself, so the loop stops once the list is empty. Example: timestamp 10000 with
     * expiry 3000 gives 13000, and a check at 13001 fails the request.
     */
    public final void removeExpired() {
        ArrayList<PendingSignalRequest> newPendingRequests = new ArrayList<>();
        for (PendingSignalRequest request : this.pending) {
            if (request.expiryTime < System.currentTimeMillis()) {
                request.onError.onError(new ErrorInfo(
                        ErrorCode.LOAD_AD_ERROR_SIGNAL_COLLECT_TIMEOUT, null, null));
            } else {
                newPendingRequests.add(request);
            }
        }

        this.pending = newPendingRequests;

        if (!newPendingRequests.isEmpty()) {
            handler.postDelayed(this::removeExpired, retryDelayMillis);
        }
    }

    /**
     * シグナル取得リクエスト
     *
     * @param onError   エラーの時のコールバック
     * @param token     リクエストトークン。
     * @param onSuccess 成功時のコールバック
     * @param timestamp タイムスタンプ
     * @param expiry    expireの時間(ミリ秒)
     */
    public final void collectSignals(
            SignalErrorCallback onError,
            AdRequestToken token,
            SlotCallback onSuccess,
            long timestamp,
            long expiry) {
        // Only a post happens here, so the caller's thread never reads or writes the collector's
        // state.
        handler.post(() -> handleCollectSignal(onError, token, onSuccess, timestamp, expiry));
    }

    public final void onConsentChanged(ConsentState consent) {
        this.consent = consent;
        // GDPR consent fails every parked request with the GDPR code and empties the list; other
        // consent is only stored, so later requests can check it.
        if (consent.isGdprUser()) {
            // エラーに対して、LOAD_AD_ERROR_SIGNAL_COLLECT_GDPR_USER　を使う
            for (PendingSignalRequest request : this.pending) {
                request.onError.onError(new ErrorInfo(
                        ErrorCode.LOAD_AD_ERROR_SIGNAL_COLLECT_GDPR_USER, null, null));
            }
            this.pending = new ArrayList<PendingSignalRequest>();
        }
    }

    /**
     * Every parked request is resolved exactly once against the new slots. An unknown slot now
     * fails instead of waiting again, and the list is replaced by an empty one; a still-scheduled
     * removeExpired then finds nothing and stops.
     */
    public final void onConfigUpdated(ConfigUpdate update) {
        this.lastSignalTime = update.timestamp;
        this.config = update.config;
        ArrayList<PendingSignalRequest> newPendingRequests = new ArrayList<>();
        for (PendingSignalRequest request : this.pending) {
            AdSlotContext adSlot = null;
            SignalData signalData = signalProvider.get();
            for (final SlotConfig slot : this.config.slots) {
                if (slot.slotId.equals(request.token.slotId)) {
                    adSlot = new AdSlotContext(request.token, this.config, slot, signalData);
                    break;
                }
            }
            if (adSlot == null) {
                // 見つからなかった場合は不明なスロット
                request.onError.onError(
                        new ErrorInfo(ErrorCode.LOAD_AD_ERROR_SIGNAL_COLLECT_UNKNOWN_SLOT, null, null));
            } else if (!adSlot.slot.enabled) {
                // 見つかったが無効な場合は配信不可
                request.onError.onError(new ErrorInfo(
                        ErrorCode.LOAD_AD_ERROR_SIGNAL_COLLECT_NOT_DELIVERABLE_SLOT, null, null));
            } else {
                // 見つかり、かつ有効な場合はonSuccessを呼ぶ
                request.onSuccess.onContext(adSlot);
            }
        }

        // すべてのリクエストを処理したので、pendingをクリアする。
        this.pending = newPendingRequests;
    }

    public final void handleCollectSignal(SignalErrorCallback onError, AdRequestToken token, SlotCallback onSuccess,
                                     long timestamp, long expiry) {
        // The GDPR check comes first. A null consent, before any consent update, counts as not
        // GDPR.
        if (this.consent != null && this.consent.isGdprUser()) {
            // エラーに対して、LOAD_AD_ERROR_SIGNAL_COLLECT_GDPR_USER　を使う
            onError.onError(new ErrorInfo(ErrorCode.LOAD_AD_ERROR_SIGNAL_COLLECT_GDPR_USER, null, null));
            return;
        }

        AdSlotContext adSlot = null;
        SignalData signalData = signalProvider.get();
        for (final SlotConfig slot : this.config.slots) {
            if (slot.slotId.equals(token.slotId)) {
                adSlot = new AdSlotContext(token, this.config, slot, signalData);
                break;
            }
        }

        if (adSlot == null) {
            // イベントログ
            if (this.lastSignalTime == 0) {
                // Event 4 is logged when no config update has been received yet, and event 5
                // otherwise.
                this.eventLogger.logEvent(4);
            } else {
                this.eventLogger.logEvent(5);
            }

            // 見つからなかった場合は期間中に新しい情報が来るかもしれない
            // 保留中にする。
            if (this.pending.isEmpty()) {
                handler.postDelayed(this::removeExpired, retryDelayMillis);
            }

            PendingSignalRequest entry =
                    new PendingSignalRequest(token, timestamp + expiry, onSuccess, onError);
            this.pending.add(entry);
            return;
        }

        if (!adSlot.slot.enabled) {
            // 見つかったが無効な場合は配信不可
            onError.onError(new ErrorInfo(ErrorCode.LOAD_AD_ERROR_SIGNAL_COLLECT_NOT_DELIVERABLE_SLOT, null, null));
        } else {
            onSuccess.onContext(adSlot);
        }

        // The staleness log runs after both the enabled and the disabled outcome, but not for
        // parked or GDPR-rejected requests. Example: with maxSignalAgeMillis 300000,
        // lastSignalTime 1000000 and timestamp 1400000, the difference is 400000, so event 3 is
        // logged.
        if (timestamp - this.lastSignalTime > config.maxSignalAgeMillis) {
            // イベントログ
            this.eventLogger.logEvent(3);
        }
    }
}
