/*
 * Builds AdMob request extras and starts setup through the Amazon ad classes, so callers never
 * touch those classes directly. Each helper forwards to a static method. If anything is thrown,
 * including a linkage error when the classes are absent at runtime, it logs "Amazon SDK not found"
 * and returns an empty Bundle. Overloads differ only in which optional values they pass, and a
 * missing keyword map is sent as null.
 */
package com.bririlor.anysdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;

import com.amazon.admob_adapter.APSAdMobCustomEvent;
import com.amazon.device.ads.b_2;
import com.amazon.device.ads.i_2;
import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

import java.util.Map;

@Keep
public class AnyManagerAPSUtil {

    /**
     * Failures are logged and swallowed, so the caller gets no signal that setup did not happen.
     */
    public static void initialize(Activity activity, String appKey){
        try {
            b_2.g(appKey, activity);
        }catch (Throwable e) {
            Log.e("AnyManagerSDK", "Amazon SDK not found");
        }
    }
    public static Bundle createAdMobBannerRequestBundle(String adID, int width, int height, Map<String, String> customKeywords){
        try {
            return i_2.a(adID, width, height, customKeywords);
        }catch (Throwable e) {
            Log.e("AnyManagerSDK", "Amazon SDK not found");
            return new Bundle();
        }
    }

    /**
     * The interstitial and video-interstitial variants make the same call and differ only in the
     * boolean flag: false here, true for video.
     */
    public static Bundle createAdMobInterstitialRequestBundle(String adID){
        try {
            return i_2.c(adID, false, null);
        }catch (Throwable e) {
            Log.e("AnyManagerSDK", "Amazon SDK not found");
            return new Bundle();
        }
    }

    public static Bundle createAdMobInterstitialVideoRequestBundle(String adID){
        try {
            return i_2.c(adID, true, null);
        }catch (Throwable e) {
            Log.e("AnyManagerSDK", "Amazon SDK not found");
            return new Bundle();
        }
    }

    /**
     * This has no try block, so the custom-event class must be loadable; if it is missing, the
     * error reaches the caller instead of an empty result.
     */
    public static Class<? extends MediationExtrasReceiver> getAPSAdMobCustomEventClass(){
        return APSAdMobCustomEvent.class;
    }

    /**
     * Unsized banner overloads go through i_2.b and sized ones through i_2.a; this form and the
     * one-argument form below differ only in that the latter passes null keywords.
     */
    public static Bundle createAdMobBannerRequestBundle(String slotID,  Map<String, String> customKeywords) {
        try {
            return i_2.b(slotID, customKeywords);
        }catch (Throwable e) {
            Log.e("AnyManagerSDK", "Amazon SDK not found");
            return new Bundle();
        }
    }

    public static Bundle createAdMobInterstitialRequestBundle(String slotID, Map<String, String> customKeywords) {
        try {
            return i_2.c(slotID, false, customKeywords);
        }catch (Throwable e) {
            Log.e("AnyManagerSDK", "Amazon SDK not found");
            return new Bundle();
        }
    }

    public static Bundle createAdMobInterstitialVideoRequestBundle(String slotID, Map<String, String> customKeywords) {
        try {
            return i_2.c(slotID, true, customKeywords);
        }catch (Throwable e) {
            Log.e("AnyManagerSDK", "Amazon SDK not found");
            return new Bundle();
        }
    }

    public static Bundle createAdMobBannerRequestBundle(String slotID, int width, int height) {
        try {
            return i_2.a(slotID, width, height, null);
        }catch (Throwable e) {
            Log.e("AnyManagerSDK", "Amazon SDK not found");
            return new Bundle();
        }
    }

    public static Bundle createAdMobBannerRequestBundle(String slotID) {
        try {
            return i_2.b(slotID, null);
        }catch (Throwable e) {
            Log.e("AnyManagerSDK", "Amazon SDK not found");
            return new Bundle();
        }
    }
}
