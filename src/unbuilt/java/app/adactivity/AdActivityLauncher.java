/*
 * Starts AdActivity for one ElementPresenter at a time and reports errors back to it. An error is
 * reported for a second launch while a callback is pending, for a failed startActivity, or for a
 * callback still set one second after launch.
 */
package app.adactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c5.ElementPresenter;

import com.five_corp.ad.AdActivity;

import d5.ErrorInfo;
import d5.ErrorCode;

public final class AdActivityLauncher {
    public final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timeoutRunnable = this::onTimeout;

    @Nullable
    public ElementPresenter callback = null;

    /**
     * Does nothing once callback has been cleared, so the timeout still queued after a failed
     * start stays silent.
     */
    public void onTimeout() {
        if (callback != null) {
            callback.reportError(0, new ErrorInfo(ErrorCode.AD_ACTIVITY_LAUNCHER_TIMEOUT, null, null));
            callback = null;
        }
    }

    public void launch(@NonNull Context context, @NonNull ElementPresenter callback) {
        if (this.callback != null) {
            callback.reportError(0, new ErrorInfo(ErrorCode.AD_ACTIVITY_LAUNCHER_ALREADY_LAUNCHING, null,
                    null));
            return;
        }
        this.callback = callback;
        // 1 秒后若回调仍未被取走则报告超时
        this.handler.removeCallbacks(timeoutRunnable);
        this.handler.postDelayed(timeoutRunnable, 1000L);
        // 尝试启动AdActivity
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity.
            Intent intent = new Intent(context, AdActivity.class).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch(Exception error) {
            callback.reportError(0, new ErrorInfo(ErrorCode.AD_ACTIVITY_LAUNCHER_START_ACTIVITY_FAILED,
                    null, error));
            this.callback = null;
        }
    }
}
