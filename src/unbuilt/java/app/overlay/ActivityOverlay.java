/*
 * Hosts a full-screen overlay inside an Activity: a FrameLayout added to the given container, plus
 * a CustomLayoutView that receives this object as its OverlayActions. The playback actions all go
 * through the player's presenter; restart, fullscreen and stop do nothing once the player is
 * released or has no active player. computeLayoutParams fits the custom layout's design size
 * inside given bounds. addOverlayViews rebuilds the configured overlay button on each call, and a
 * click on that button closes the session.
 */
package app.overlay;

import M5.ContainerView;
import M5.ContentView;
import M5.CustomLayoutView;
import M5.ViewUtils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import c5.ElementPresenter;
import c5.EnumIndex;
import c5.Logger2;
import c5.PresenterTask;

import d5.ActivityHost;
import d5.ErrorInfo;
import d5.LogRegistration;

import e5.CacheKey;

import java.util.HashSet;
import java.util.Iterator;

import y5.Session;

public final class ActivityOverlay implements OverlayActions {
    public final ActivityHost host;
    public final FrameLayout container;
    public final p5.ImageLoader imageLoader;
    public final Session session;
    public final CustomLayoutView customLayout;
    public final ElementConfig config;
    public ImageView closeButton;
    public final s5.Player player;
    /**
     * Views added by addOverlayViews, kept so that the next call can detach them before adding new
     * ones.
     */
    public final HashSet activeViews = new HashSet();
    public final Activity activity;

    static {
        ActivityOverlay.class.toString();
    }

    public ActivityOverlay(ContainerView containerView, Activity activity, ActivityHost activityHost, Session session, ContentView contentView, ads.load.LoadedAd2 el, ElementConfig elementConfig, s5.Player player, N5.ClickTracker clickTracker, ViewportBroadcaster viewportBroadcaster) {
        this.container = new FrameLayout(activity);
        this.activity = activity;
        this.config = elementConfig;
        this.host = activityHost;
        this.player = player;
        // Passes this as the action handler, along with the config's altLayout, which already
        // falls back to the main layout when none was given.
        this.customLayout = new CustomLayoutView(activity, session, contentView, this, el, null, clickTracker, elementConfig.altLayout, viewportBroadcaster);
        this.closeButton = new ImageView(activity);
        this.imageLoader = el.impressionHelper;
        this.session = session;
        containerView.addView(this.container);
        // The optional background goes after the container as a plain non-clickable, non-focusable
        // view, so it shows an image without taking clicks or focus. A null drawable means nothing
        // is added.
        BitmapDrawable bitmapDrawableA = BackgroundLoader.load(el.adUnitId, activity.getResources(), session);
        if (bitmapDrawableA != null) {
            View view = new FrameLayout(activity);
            view.setClickable(false);
            view.setFocusable(false);
            view.setBackground(bitmapDrawableA);
            containerView.addView(view);
        }
    }

    /**
     * Rewinds the active presenter. When the config is enabled, it also posts a PresenterTask to
     * the presenter's handler so the next step runs later on that handler's thread. Nothing
     * happens if the player was released or no player is active.
     */
    @Override
    public final void restartPlayback() {
        s5.Player player = this.player;
        boolean zEnabled = this.config.enabled;
        if (!player.released.get()) {
            ElementPresenter presenter = player.presenter;
            if (presenter.activePlayer != null) {
                presenter.rewind();
                if (zEnabled) {
                    presenter.handler.post(new PresenterTask(presenter));
                }
            }
        }
    }

    /**
     * Fits the design aspect ratio inside width × height, centred, by comparing cross-products
     * instead of dividing. A 16×9 design in 1000×1000 gives 9000 < 16000, so the result is width
     * 1000, height 9000/16 = 562. A 9×16 design in the same box gives width 562, height 1000.
     * Integer division truncates, and a missing layout config yields 0×0.
     */
    public final FrameLayout.LayoutParams computeLayoutParams(int width, int height) {
        g5.LayoutConfig customLayoutConfig = this.customLayout.getCustomLayoutConfig();
        if (customLayoutConfig == null) {
            return new FrameLayout.LayoutParams(0, 0);
        }
        if (customLayoutConfig.designHeight * width < customLayoutConfig.designWidth * height) {
            return new FrameLayout.LayoutParams(width, (customLayoutConfig.designHeight * width) / customLayoutConfig.designWidth, 17);
        }
        return new FrameLayout.LayoutParams((customLayoutConfig.designWidth * height) / customLayoutConfig.designHeight, height, 17);
    }

    /**
     * Delegates straight to the presenter, without the released check that restartPlayback and
     * stopPlayback make.
     */
    @Override
    public final void closeOverlay() {
        this.player.presenter.close();
    }

    /**
     * Click handler for the overlay button; it closes the session. If closing throws, the stack
     * trace goes at level 6 to every log registration in a snapshot of the session's listeners, so
     * the failure is logged instead of propagating.
     */
    public final void onButtonClick(View view) {
        try {
            this.session.close();
        } catch (Throwable th) {
            String stackTraceString = Log.getStackTraceString(th);
            Iterator it = this.session.logListeners.snapshot().iterator();
            while (it.hasNext()) {
                LogRegistration logRegistration = (LogRegistration) it.next();
                Logger2.log(6, logRegistration.tag, stackTraceString, logRegistration.sink);
            }
        }
    }

    /**
     * Fullscreen play is not supported here. The method logs that at level 4 to every log
     * registration, then behaves exactly like restartPlayback.
     */
    @Override
    public final void onFullscreenRequest() {
        s5.Player player = this.player;
        boolean zEnabled = this.config.enabled;
        Iterator it = player.session.logListeners.snapshot().iterator();
        while (it.hasNext()) {
            LogRegistration logRegistration = (LogRegistration) it.next();
            Logger2.log(4, logRegistration.tag, "PLAY_IN_FULLSCREEN feature is currently not supported (ResizableFullScreen).", logRegistration.sink);
        }
        if (!player.released.get()) {
            ElementPresenter presenter = player.presenter;
            if (presenter.activePlayer != null) {
                presenter.rewind();
                if (zEnabled) {
                    presenter.handler.post(new PresenterTask(presenter));
                }
            }
        }
    }

    /**
     * Rebuilds the overlay button for a container of the given pixel width. Views from a previous
     * call are detached first, so repeated calls never stack buttons, and nothing is added without
     * an overlay config.
     */
    public final void addOverlayViews(int width) {
        Iterator it = this.activeViews.iterator();
        while (it.hasNext()) {
            ViewUtils.removeFromParent((View) it.next());
        }
        this.activeViews.clear();
        i5.OverlayConfig overlayConfig = this.config.overlay;
        if (overlayConfig != null) {
            Activity activity = this.activity;
            p5.ImageLoader imageLoader = this.imageLoader;
            i5.ButtonConfig buttonConfig = overlayConfig.button;
            View textView = null;
            // Type ordinal 0 builds a text button on a rounded background outlined in the text
            // colour, and ordinal 1 asks the image loader for an image view. Other types, or a
            // missing text or image, leave no button.
            switch (EnumIndex.ordinal(buttonConfig.type)) {
                case 0: {
                    i5.TextConfig textConfig = buttonConfig.text;
                    if (textConfig != null) {
                        TextView textView2 = new TextView(activity);
                        textView2.setText(textConfig.text);
                        textView2.setTextColor(ViewUtils.parseColor(textConfig.textColor));
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(ViewUtils.parseColor(textConfig.backgroundColor));
                        gradientDrawable.setCornerRadius(5.0f);
                        gradientDrawable.setStroke(1, ViewUtils.parseColor(textConfig.textColor));
                        ViewUtils.applyBackground(textView2, gradientDrawable);
                        textView2.setGravity(17);
                        textView = textView2;
                    }
                    break;
                }
                case 1: {
                    CacheKey cacheKey = buttonConfig.image;
                    if (cacheKey != null) {
                        textView = imageLoader.createView(activity, cacheKey);
                    }
                    break;
                }
                default:
                    break;
            }
            if (textView != null) {
                // A click runs onButtonClick, which closes the session.
                textView.setOnClickListener(this::onButtonClick);
                i5.SizeConfig sizeConfig = overlayConfig.size;
                int position = overlayConfig.position;
                int viewWidth;
                double scaledWidth;
                double ratio;
                // Orientation 1 is portrait, which selects the portrait width fraction and aspect
                // ratio; otherwise the landscape ones apply. For example, width 1080 with
                // portraitWidth 0.25 and portraitRatio 0.5 gives 270 × 135 px.
                if (this.host.context.getResources().getConfiguration().orientation == 1) {
                    viewWidth = (int) (width * sizeConfig.portraitWidth);
                    scaledWidth = viewWidth;
                    ratio = sizeConfig.portraitRatio;
                } else {
                    viewWidth = (int) (width * sizeConfig.landscapeWidth);
                    scaledWidth = viewWidth;
                    ratio = sizeConfig.landscapeRatio;
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, (int) (scaledWidth * ratio));
                // Position ordinals 1 to 9 map to Gravity combinations: top-left (51), top-right
                // (53), bottom-left (83), bottom-right (85), top-centre (49), centre-left (19),
                // centre (17), centre-right (21) and bottom-centre (81). Any other value keeps the
                // default gravity.
                switch (EnumIndex.ordinal(position)) {
                    case 1:
                        layoutParams.gravity = 51;
                        break;
                    case 2:
                        layoutParams.gravity = 53;
                        break;
                    case 3:
                        layoutParams.gravity = 83;
                        break;
                    case 4:
                        layoutParams.gravity = 85;
                        break;
                    case 5:
                        layoutParams.gravity = 49;
                        break;
                    case 6:
                        layoutParams.gravity = 19;
                        break;
                    case 7:
                        layoutParams.gravity = 17;
                        break;
                    case 8:
                        layoutParams.gravity = 21;
                        break;
                    case 9:
                        layoutParams.gravity = 81;
                        break;
                    default:
                        break;
                }
                // The view is tracked before it is added so that the next addOverlayViews call
                // removes it.
                this.activeViews.add(textView);
                textView.setLayoutParams(layoutParams);
                this.container.addView(textView);
            }
        }
    }

    /**
     * Reports the event at the video's current position in milliseconds.
     */
    @Override
    public final void sendEvent(ErrorInfo info) {
        ElementPresenter presenter = this.player.presenter;
        presenter.sendEvent(presenter.videoView.getCurrentPositionMs(), info);
    }

    /**
     * Notifies the active player, stops the video and reports the stop to the event tracker.
     * Nothing happens when the player is released or no player is active.
     */
    @Override
    public final void stopPlayback() {
        s5.Player player = this.player;
        if (!player.released.get()) {
            ElementPresenter presenter = player.presenter;
            s5.Player activePlayer = presenter.activePlayer;
            if (activePlayer != null) {
                activePlayer.notifyStopped();
                // The position is read before stop() so that the reported value is the one from
                // before stopping.
                int currentPositionMs = presenter.videoView.getCurrentPositionMs();
                presenter.videoView.stop();
                presenter.eventTracker.onStopped(currentPositionMs, presenter.eventData);
            }
        }
    }
}
