/*
 * Bridges a media view's lifecycle and developer settings to a component runtime, and relays the
 * runtime's callbacks back to the app's listeners. Each setter first records its value in the
 * inherited developerSettingMap and then forwards a named call through sendApiCall. sendApiCall
 * attaches the current root view and runs the call synchronously, except the ad-setting call,
 * which runs asynchronously. setNativeAd stores the campaign that getMediaContentAspectRatio later
 * reads, and setRootView supplies the view that every call carries. Registering either listener
 * type lazily builds one shared callback listener that maps action codes to listener methods, and
 * destroy sends its call before clearing all of this state.
 */
package com.mbridge.msdk.nativex.view;

import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.config.component.common.util.ComponentUtil;
import com.mbridge.msdk.config.manager.callback.CallbackParser;
import com.mbridge.msdk.config.manager.callback.ComponentCallbackListener;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.LogUtil;
import com.mbridge.msdk.mbnative.component.CampaignConverter;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.OnMBMediaViewListener;
import com.mbridge.msdk.out.OnMBMediaViewListenerPlus;
import com.mbridge.msdk.out.strategy.component.BaseComponentStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MediaViewStrategy extends BaseComponentStrategy implements MediaViewApi {

    /**
     * Set by setNativeAd and read by getMediaContentAspectRatio; it is null until an ad is set and
     * again after destroy.
     */
    private Campaign campaign;
    /**
     * The callback listener reads both listener fields each time an action arrives, so either may
     * be swapped or cleared without rebuilding it.
     */
    private OnMBMediaViewListener mediaViewListener;
    private OnMBMediaViewListenerPlus mediaViewListenerPlus;
    /**
     * Attached to every outgoing call under the rootView key unless the call's params already hold
     * one; may be null.
     */
    private View rootView;

    MediaViewStrategy() {
        // Starts with empty identifiers; setNativeAd fills unitId later.
        super("", "", -1);
        this.adType = 42;
    }

    @Override
    public void onAttachedToWindow() {
        sendApiCall("c41", null);
    }

    @Override
    public void onDetachedFromWindow() {
        sendApiCall("c42", null);
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Passes the raw View visibility int unchanged; lifecycle events travel only in params and
        // are not stored in developerSettingMap.
        Map<String, Object> params = new HashMap<>();
        params.put("visibility", visibility);
        sendApiCall("visibility_changed", params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Map<String, Object> params = new HashMap<>();
        // Focus is sent as 1 or 0 rather than a boolean, the same encoding the flag setters use.
        params.put("has_window_focus", hasWindowFocus ? 1 : 0);
        sendApiCall("window_focus_changed", params);
    }

    @Override
    public void setAllowLoopPlay(boolean allowLoopPlay) {
        // Each flag setter stores 1 or 0 in developerSettingMap and then sends a call whose params
        // hold only the root view, so the new value travels through the map rather than through
        // the call.
        this.developerSettingMap.put("auto_loop", allowLoopPlay ? 1 : 0);
        sendApiCall("allow_loop_play", null);
    }

    @Override
    public void setAllowScreenChange(boolean allowScreenChange) {
        this.developerSettingMap.put("allow_screen_change", allowScreenChange ? 1 : 0);
        sendApiCall("allow_screen_change", null);
    }

    @Override
    public void setAllowVideoRefresh(boolean allowVideoRefresh) {
        this.developerSettingMap.put("video_refresh", allowVideoRefresh ? 1 : 0);
        sendApiCall("allow_video_refresh", null);
    }

    @Override
    public void setFollowActivityOrientation(boolean followActivityOrientation) {
        this.developerSettingMap.put("follow_activity_orientation",
                followActivityOrientation ? 1 : 0);
        sendApiCall("follow_activity_orientation", null);
    }

    @Override
    public void setFullScreenViewBackgroundColor(int color) {
        // The color int is stored as given, not reduced to 1 or 0 like the flags.
        this.developerSettingMap.put("full_screen_bg_color", color);
        sendApiCall("full_screen_view_bg_color", null);
    }

    @Override
    public void setIsAllowFullScreen(boolean allowFullScreen) {
        this.developerSettingMap.put("allow_fullscreen", allowFullScreen ? 1 : 0);
        sendApiCall("allow_full_screen", null);
    }

    @Override
    public float getMediaContentAspectRatio() {
        // Any failure while reading the campaign is logged and yields 0, the same value returned
        // when no size is known.
        try {
            String resolution = "";
            // For a CampaignEx, the video resolution is used when the campaign has an encoded
            // video URL, otherwise the image size; a plain Campaign goes straight to the fallback.
            if (this.campaign instanceof CampaignEx) {
                CampaignEx ex = (CampaignEx) this.campaign;
                if (!TextUtils.isEmpty(ex.getVideoUrlEncode())) {
                    resolution = ex.getVideoResolution();
                } else {
                    resolution = ex.getImageSize();
                }
            }
            // Falls back to the generic size when the chosen field is empty, so a video campaign
            // without a resolution still gets a ratio from getSize.
            if (TextUtils.isEmpty(resolution) && this.campaign != null) {
                resolution = this.campaign.getSize();
            }
            return parseAspectRatio(resolution);
        } catch (Throwable e) {
            LogUtil.e("ComponentMediaViewRuntime",
                    "getMediaContentAspectRatio error: " + e.getMessage(), e);
            return 0f;
        }
    }

    @Override
    public void setNativeAd(Campaign campaign) {
        // The campaign is stored before the type check, so any Campaign, even null, replaces the
        // previous one.
        this.campaign = campaign;
        if (campaign instanceof CampaignEx) {
            CampaignEx ex = (CampaignEx) campaign;
            Map<String, Object> originPassingData = ex.getOriginPassingData();
            // unitId is overwritten even with an empty value, but the map entry is written only
            // when it is non-empty, so an earlier unit_id entry stays in the map in that case.
            this.unitId = ex.getCampaignUnitId();
            if (!TextUtils.isEmpty(this.unitId)) {
                this.developerSettingMap.put("unit_id", this.unitId);
            }
            if (originPassingData != null) {
                // The origin passing data goes in whole under ad_model; destroy removes it.
                this.developerSettingMap.put("ad_model", originPassingData);
            }
        }
        Map<String, Object> params = new HashMap<>();
        // When the campaign is not a CampaignEx, unit_id carries whatever unitId held before.
        params.put("unit_id", this.unitId);
        // c2 is the only call that sendApiCall routes asynchronously.
        sendApiCall("c2", params);
    }

    @Override
    public void setOnMediaViewListener(OnMBMediaViewListener listener) {
        this.mediaViewListener = listener;
        // Both overloads share one lazily created callback listener, so setting the second
        // listener type later needs no new instance.
        if (this.mComponentCallbackListener == null) {
            this.mComponentCallbackListener = createCallbackListener();
        }
    }

    @Override
    public void setOnMediaViewListener(OnMBMediaViewListenerPlus listener) {
        this.mediaViewListenerPlus = listener;
        if (this.mComponentCallbackListener == null) {
            this.mComponentCallbackListener = createCallbackListener();
        }
    }

    @Override
    public void setProgressVisibility(boolean visibility) {
        this.developerSettingMap.put("show_progress_bar", visibility ? 1 : 0);
        sendApiCall("set_progress_visibility",
                null);
    }

    @Override
    public void setSoundIndicatorVisibility(boolean visibility) {
        this.developerSettingMap.put("show_sound_indicator", visibility ? 1 : 0);
        sendApiCall("set_sound_indicator_visibility",
                null);
    }

    @Override
    public void setVideoSoundOnOff(boolean onOff) {
        // The flag is inverted: passing true stores mute 0 and passing false stores mute 1.
        this.developerSettingMap.put("mute", onOff ? 0 : 1);
        sendApiCall("c13", null);
    }

    @Override
    public void destroy() {
        // Sent before any state is cleared, so this final call still carries the root view.
        sendApiCall("c34", null);
        this.campaign = null;
        this.unitId = "";
        this.placementId = "";
        this.rootView = null;
        this.developerSettingMap.remove("rootView");
        this.developerSettingMap.remove("ad_model");
        this.mediaViewListener = null;
        this.mediaViewListenerPlus = null;
        // With the callback listener dropped, a later setOnMediaViewListener call builds a fresh
        // one.
        this.mComponentCallbackListener = null;
    }

    /**
     * Mirrors the view into developerSettingMap so the map and the field agree; a null view
     * removes the entry instead of storing null.
     */
    void setRootView(View rootView) {
        this.rootView = rootView;
        if (rootView != null) {
            this.developerSettingMap.put("rootView", rootView);
        } else {
            this.developerSettingMap.remove("rootView");
        }
    }

    private void sendApiCall(String functionName, Map<String, Object> params) {
        try {
            // Copies the caller's map so that adding rootView never changes it; a null map becomes
            // an empty one.
            Map<String, Object> actualParams = params == null ? new HashMap<>()
                    : new HashMap<>(params);
            // A caller-supplied rootView takes precedence; otherwise the field's value is added,
            // even when it is null.
            if (!actualParams.containsKey("rootView")) {
                actualParams.put("rootView", this.rootView);
            }
            // Setting the ad runs asynchronously; every other call runs synchronously.
            if (functionName.equals("c2")) {
                executeAsyncApiCall(ComponentUtil.getComponentName(),
                        functionName, actualParams);
            } else {
                executeSyncApiCall(ComponentUtil.getComponentName(),
                        functionName, actualParams);
            }
        } catch (Throwable e) {
            // Any error from the component call is logged and swallowed, so the setters and
            // lifecycle methods never throw from here.
            LogUtil.e("ComponentMediaViewRuntime", "sendApiCall error: " + e.getMessage(), e);
        }
    }

    /**
     * Parses WIDTHxHEIGHT, ignoring case and spaces around each number, into width divided by
     * height; for example "1280X720" lowers to "1280x720", splits into 1280 and 720, and returns
     * about 1.778.
     */
    private float parseAspectRatio(String resolution) {
        if (TextUtils.isEmpty(resolution)) {
            return 0f;
        }
        try {
            // Anything other than exactly two parts returns 0: "1280x" splits into one part
            // because Java drops trailing empty strings, and "1x2x3" gives three.
            String[] parts = resolution.toLowerCase().split("x");
            if (parts.length == 2) {
                int width = Integer.parseInt(parts[0].trim());
                int height = Integer.parseInt(parts[1].trim());
                // Zero or negative sides return 0 rather than dividing by zero or giving a
                // negative ratio.
                if (width > 0 && height > 0) {
                    return width / (float) height;
                }
            }
        } catch (Throwable ignored) {
        }
        return 0f;
    }

    private ComponentCallbackListener createCallbackListener() {
        return new ComponentCallbackListener() {
            @Override
            public void onAdCallback(Map<String, Object> result) {
                // Results are dropped when neither listener is set, so nothing is parsed for an
                // unobserved view.
                if (result == null
                        || (mediaViewListener == null && mediaViewListenerPlus == null)) {
                    return;
                }
                String action = CallbackParser.getAction(result);
                Map<String, Object> params = CallbackParser.getParams(result);
                try {
                    // Each known action code maps to one notify method, which is handed to
                    // threadConsistentCallback; codes not listed here are ignored.
                    if (isCallbackAction(action, "345")) {
                        threadConsistentCallback(this::notifyEnterFullscreen);
                    } else if (isCallbackAction(action, "346")) {
                        threadConsistentCallback(this::notifyExitFullscreen);
                    } else if (isCallbackAction(action, "349")) {
                        // Only the first converted campaign is reported, and an empty list gives
                        // null; the URL comes from parseUrl.
                        List<Campaign> campaigns = CampaignConverter.toCampaigns(params);
                        Campaign campaign = !campaigns.isEmpty() ? campaigns.get(0) : null;
                        String url = parseUrl(params);
                        threadConsistentCallback(() -> notifyStartRedirection(campaign, url));
                    } else if (isCallbackAction(action, "350")) {
                        List<Campaign> campaigns = CampaignConverter.toCampaigns(params);
                        Campaign campaign = !campaigns.isEmpty() ? campaigns.get(0) : null;
                        String url = parseUrl(params);
                        threadConsistentCallback(() -> notifyFinishRedirection(campaign, url));
                    } else if (isCallbackAction(action, "351")) {
                        List<Campaign> campaigns = CampaignConverter.toCampaigns(params);
                        Campaign campaign = !campaigns.isEmpty() ? campaigns.get(0) : null;
                        String url = parseUrl(params);
                        threadConsistentCallback(() -> notifyRedirectionFailed(campaign, url));
                    } else if (isCallbackAction(action, "305")) {
                        List<Campaign> campaigns = CampaignConverter.toCampaigns(params);
                        Campaign campaign = !campaigns.isEmpty() ? campaigns.get(0) : null;
                        threadConsistentCallback(() -> notifyVideoAdClicked(campaign));
                    } else if (isCallbackAction(action, "348")) {
                        threadConsistentCallback(this::notifyVideoStart);
                    } else if (isCallbackAction(action, "303")) {
                        threadConsistentCallback(this::notifyVideoComplete);
                    }
                } catch (Throwable e) {
                    LogUtil.e("ComponentMediaViewRuntime",
                            "media view callback error: " + e.getMessage(), e);
                }
            }

            // Each notify method checks both listeners for null when it runs and calls each one
            // that is set, so both listener types receive the same event.
            private void notifyEnterFullscreen() {
                if (mediaViewListener != null) {
                    mediaViewListener.onEnterFullscreen();
                }
                if (mediaViewListenerPlus != null) {
                    mediaViewListenerPlus.onEnterFullscreen();
                }
            }

            private void notifyExitFullscreen() {
                if (mediaViewListener != null) {
                    mediaViewListener.onExitFullscreen();
                }
                if (mediaViewListenerPlus != null) {
                    mediaViewListenerPlus.onExitFullscreen();
                }
            }

            private void notifyStartRedirection(Campaign campaign, String url) {
                if (mediaViewListener != null) {
                    mediaViewListener.onStartRedirection(campaign, url);
                }
                if (mediaViewListenerPlus != null) {
                    mediaViewListenerPlus.onStartRedirection(campaign, url);
                }
            }

            private void notifyFinishRedirection(Campaign campaign, String url) {
                if (mediaViewListener != null) {
                    mediaViewListener.onFinishRedirection(campaign, url);
                }
                if (mediaViewListenerPlus != null) {
                    mediaViewListenerPlus.onFinishRedirection(campaign, url);
                }
            }

            private void notifyRedirectionFailed(Campaign campaign, String url) {
                if (mediaViewListener != null) {
                    mediaViewListener.onRedirectionFailed(campaign, url);
                }
                if (mediaViewListenerPlus != null) {
                    mediaViewListenerPlus.onRedirectionFailed(campaign, url);
                }
            }

            private void notifyVideoAdClicked(Campaign campaign) {
                if (mediaViewListener != null) {
                    mediaViewListener.onVideoAdClicked(campaign);
                }
                if (mediaViewListenerPlus != null) {
                    mediaViewListenerPlus.onVideoAdClicked(campaign);
                }
            }

            private void notifyVideoStart() {
                if (mediaViewListener != null) {
                    mediaViewListener.onVideoStart();
                }
                if (mediaViewListenerPlus != null) {
                    mediaViewListenerPlus.onVideoStart();
                }
            }

            private void notifyVideoComplete() {
                // Only the Plus listener has a completion callback, so a plain listener alone gets
                // no notice of completion.
                if (mediaViewListenerPlus != null) {
                    mediaViewListenerPlus.onVideoComplete();
                }
            }
        };
    }

    /**
     * Returns an empty string for a null map or a missing url key, and turns any other value type
     * into a string with String.valueOf.
     */
    private static String parseUrl(Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        Object value = params.get("url");
        return value == null ? "" : String.valueOf(value);
    }
}
