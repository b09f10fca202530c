/*
 * Runs a full-screen ad inside one FrameLayout whose background color comes from the config. The
 * ad moves through two phases. prepareMidView or preparePostView empties the container, drops the
 * other phase's view, builds a ContainerView from that section's layout, requests a screen
 * orientation and posts the matching show method to the main looper. The show method then sets the
 * view up and adds it, reporting any failure to the listener with the current playback position.
 * The Player passes itself to each ContainerView it builds.
 */
package app.adactivity;

import A5.LayoutState;
import A5.ViewportBroadcaster;

import M5.ContainerView;
import M5.ContentView;
import M5.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.d_2;
import androidx.core.view.E0_2;
import androidx.core.view.c0_2;

import c5.EnumIndex;
import c5.ElementPresenter;

import com.five_corp.ad.AdActivity;

import d5.ActivityHost;
import d5.ErrorInfo;
import d5.ErrorCode;

import i5.FullScreenConfig;

import java.util.concurrent.atomic.AtomicBoolean;

import ads.load.LoadedAd2;

import y5.Session;

import N5.ClickTracker;

public final class Player {
    // Depending on the phase, only one of these will be non-null.
    // 根据播放阶段，只有其中一个不为null。
    // 根据播放阶段，可以是midView或postView中的一个。

    // While playing, this is non-null.
    // 播放时，视图（中间视图）不为null。
    @Nullable
    public ContainerView midView;

    // While showing the post view, this is non-null.
    // 展示后期视图时，它的视图（后期视图）不为null。
    @Nullable
    public ContainerView postView;

    public final AdActivity activity;
    public final ContentView layout;
    public final LoadedAd2 viewModel;
    public final FullScreenConfig config;
    public final ElementPresenter listener;
    public final ActivityHost bridge;
    public final Session eventHandler;
    public final ClickTracker resizeHelper;
    public final FrameLayout container;
    public final ViewportBroadcaster resizer;
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final Handler handler;

    /**
     * Turns the config orientation into an ActivityInfo constant, using the display rotation at
     * the moment of the call. Ordinal 0 returns the orientation matching the current rotation,
     * ordinal 1 picks a landscape variant, ordinal 2 picks a portrait variant, and any other
     * ordinal leaves orientation unspecified. For example, ordinal 1 with ROTATION_0 falls to the
     * else branch and returns SCREEN_ORIENTATION_LANDSCAPE, while ROTATION_270 gives reverse
     * landscape.
     */
    public static int computeOrientation(Activity activity, int orientation) {
        int rotation =
                ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay()
                        .getRotation();
        switch (EnumIndex.ordinal(orientation)) {
            case 0 -> {
                switch (rotation) {
                    case Surface.ROTATION_270 -> {
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE; // 逆横屏
                    }
                    case Surface.ROTATION_90 -> {
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; // 横屏
                    }
                    case Surface.ROTATION_180 -> {
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT; // 逆竖屏
                    }
                    default -> {
                        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; // 竖屏
                    }
                }
            }
            case 1 -> {
                if (rotation == Surface.ROTATION_270) {
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE; // 逆横屏
                }
                else {
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; // 横屏
                }
            }
            // Only a display rotated 180 degrees selects the reversed portrait value; 0, 90 and
            // 270 degrees all give plain portrait.
            case 2 -> {
                if (rotation == Surface.ROTATION_180) {
                    return 9; // 逆竖屏
                }
                else {
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; // 竖屏
                }
            }
            default -> {
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED; // 未指定
            }
        }
    }

    public Player(
            @NonNull AdActivity activity,
            @NonNull ContentView layout,
            @NonNull LoadedAd2 viewModel,
            @NonNull FullScreenConfig config,
            @NonNull ElementPresenter listener,
            @NonNull ActivityHost bridge,
            @NonNull Session eventHandler,
            @NonNull ClickTracker resizeHelper,
            @NonNull ViewportBroadcaster resizer) {
        this.activity = activity;
        this.layout = layout;
        this.viewModel = viewModel;
        this.config = config;
        this.listener = listener;
        this.bridge = bridge;
        this.eventHandler = eventHandler;
        this.resizeHelper = resizeHelper;
        int backgroundColor = ViewUtils.toColor(config.backgroundColor);
        this.container = new FrameLayout(activity);
        this.container.setBackgroundColor(backgroundColor);
        c0_2.C0(
                this.container,
                (v, insets) -> {
                    d_2 barInsets = insets.f(E0_2.m_2.h() | E0_2.m_2.b());
                    v.setPadding(barInsets.a, barInsets.b, barInsets.c, barInsets.d);
                    return E0_2.b;
                });
        // Show calls are posted to the main looper rather than run inline, so they execute after
        // the prepare method that posts them returns.
        this.handler = new Handler(Looper.getMainLooper());
        this.resizer = resizer;
    }

    public void showMidView() {
        try {
            // Any exception from setUp or addView is reported with the player's current position
            // instead of propagating. This includes one from a midView already set back to null by
            // preparePostView.
            this.midView.setUp();
            this.container.addView(this.midView);
        } catch (Exception e) {
            this.listener.reportError(
                    this.listener.player.getCurrentPositionMs(),
                    new ErrorInfo(ErrorCode.RESIZABLE_FULL_SCREEN_SHOW_MID_VIEW, null, e));
        }
    }

    public void showPostView() {
        try {
            // Failures are reported the same way as in showMidView, under the post-view error
            // code.
            this.postView.setUp();
            this.container.addView(this.postView);
        } catch (Exception e) {
            this.listener.reportError(
                    this.listener.player.getCurrentPositionMs(),
                    new ErrorInfo(ErrorCode.RESIZABLE_FULL_SCREEN_SHOW_POST_VIEW, null, e));
        }
    }

    public void prepareMidView() {
        // Clearing the container and the post view first keeps at most one phase view attached and
        // non-null.
        this.container.removeAllViews();
        this.postView = null;
        this.midView =
                new ContainerView(
                        this.activity,
                        this.bridge,
                        this.eventHandler,
                        this.layout,
                        this.viewModel,
                        new LayoutState(this.config.midSection.layout),
                        this,
                        this.resizeHelper,
                        this.resizer);
        int originalOrientation = this.config.orientation;
        // A config orientation of 0 defers to the mid section's own layout; for example, a config
        // value of 0 and a section value of 2 passes 2 to computeOrientation.
        if (originalOrientation == 0) {
            originalOrientation = this.config.midSection.layout.orientation;
        }
        this.activity.setRequestedOrientation(
                computeOrientation(this.activity, originalOrientation));
        // The orientation request goes out before the view is shown, and the view is only added on
        // a later main-loop turn.
        this.handler.post(this::showMidView);
    }

    public void preparePostView() {
        // Mirrors prepareMidView for the post phase: midView is dropped so only postView stays
        // set.
        this.container.removeAllViews();
        this.midView = null;
        this.postView =
                new ContainerView(
                        this.activity,
                        this.bridge,
                        this.eventHandler,
                        this.layout,
                        this.viewModel,
                        new LayoutState(this.config.postSection.layout),
                        this,
                        this.resizeHelper,
                        this.resizer);
        int originalOrientation = this.config.orientation;
        // Same fallback as the mid phase, but reading the post section's layout orientation.
        if (originalOrientation == 0) {
            originalOrientation = this.config.postSection.layout.orientation;
        }
        this.activity.setRequestedOrientation(
                computeOrientation(this.activity, originalOrientation));
        this.handler.post(this::showPostView);
    }
}
