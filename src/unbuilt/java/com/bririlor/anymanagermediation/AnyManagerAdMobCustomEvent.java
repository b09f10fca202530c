/*
 * Adapts the Google Mobile Ads mediation adapter contract so that banner, interstitial, native and
 * rewarded requests are loaded through the AdMob SDK itself. Each load method builds a
 * format-specific loader around the configuration and callback, then reads a JSON string from the
 * server parameter "parameter" to get "adID" and an optional "DBG" flag. With no usable id, the
 * method reports failure through that loader's callback and returns. Otherwise it starts an
 * asynchronous SDK load whose listener wraps the same loader, so results flow back through the
 * loader rather than this class.
 */
package com.bririlor.anymanagermediation;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.c_2;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.List;

import org.json.JSONObject;

import adloaders.AdMobBannerLoader;
import adloaders.AdMobInterstitialLoadListener;
import adloaders.AdMobInterstitialLoader;
import adloaders.AdMobNativeAdListener;
import adloaders.AdMobNativeAdLoadListener;
import adloaders.AdMobNativeLoader;
import adloaders.AdMobRewardedLoadListener;
import adloaders.AdMobRewardedLoader;

@Keep
public class AnyManagerAdMobCustomEvent extends Adapter {

    /**
     * Only initialize logs under this tag; each load method logs under its own literal per-format
     * tag, so logcat filters need both.
     */
    private String TAG = "AnyManagerAdMobCustomEvent";

    // Is the supplied string empty?
    public static boolean isEmptyString(@Nullable String paramString) {
        // Null, "null" in any letter case, and length zero all count as empty, while whitespace is
        // not trimmed. For example, "NULL" gives true and " " gives false. The load methods apply
        // it first to the raw parameter and then to the extracted adId.
        return (paramString == null || paramString.equalsIgnoreCase("null") || paramString.length() == 0) ? true : false;

    }

    /**
     * Success is reported immediately, without using the context or the configuration list. The
     * catch only runs if onInitializationSucceeded itself throws, and in that case the same
     * callback is then told initialization failed.
     */
    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {
        try {
            initializationCompleteCallback.onInitializationSucceeded();
            Log.d(TAG,"AdMob SDK Initialized");
        } catch (Throwable localThrowable) {
            Log.e(TAG, "isInitialized callback failed");
            initializationCompleteCallback.onInitializationFailed("AdMob SDK must be initialized before initializing Google Admob SDK");
            return;
        }
    }

    @Override
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration, @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        // The loader carries the configuration and callback that the listener and the failure path
        // use later, so it must exist before any parsing can fail.
        AdMobBannerLoader bannerLoader = new AdMobBannerLoader(mediationBannerAdConfiguration, mediationAdLoadCallback);
        // The expected value is a JSON object string such as {"adID":"x","DBG":"1"}. The ""
        // default means a missing key skips parsing entirely.
        String parameter = bannerLoader.config.getServerParameters().getString("parameter", "");
        String adId = "";
        if (!isEmptyString(parameter)) {
            try {
                JSONObject jsonParams = new JSONObject(parameter);
                // A missing "adID" key yields "", which the empty check below rejects.
                adId = jsonParams.optString("adID", "");
                // A "DBG" of exactly "1" turns debug on, and any other present value, such as "0"
                // or "true", turns it off. When the key is absent, the loader's own default stays
                // in place.
                if (jsonParams.has("DBG")) {
                    if(jsonParams.optString("DBG", "").equals("1")) {
                        bannerLoader.debug = true;
                    }
                    else {
                        bannerLoader.debug = false;
                    }
                }
            } catch (Throwable localThrowable) {
                // Malformed JSON is logged and swallowed, leaving adId at "" so control falls into
                // the missing-id branch.
                Log.e("AnyManagerAdMobCustomBanner", "Could not parse malformed JSON: " + parameter, localThrowable);
            }
        }
        // This branch catches an absent parameter, unparseable JSON and an "adID" that is empty or
        // "null".
        if(isEmptyString(adId)) {
            // No parameter available so do not load
            Log.e("AnyManagerAdMobCustomBanner", "Missing adId.");
            // Code 1, the message, an empty string and the loader's callback are passed to c_2.a.
            // The early return keeps any AdView from being created.
            c_2.a(1, "Missing adId.", "", bannerLoader.callback);
            return;
        }
        AdSize adSize;
        // Everything from reading the size through loadAd sits inside one try, so any Throwable
        // here is reported as "AdSize Error" instead of escaping to the caller.
        try {
            adSize = bannerLoader.config.getAdSize();
            // The view is stored on the loader, which also acts as its AdListener, so the loader
            // owns both the view and the load outcome.
            bannerLoader.adView = new AdView(bannerLoader.config.getContext());
            bannerLoader.adView.setAdUnitId(adId);
            bannerLoader.adView.setAdSize(adSize);
            // The listener is attached before loadAd so that events from this request reach the
            // loader.
            bannerLoader.adView.setAdListener(bannerLoader);
            AdRequest request = new AdRequest.Builder().build();
            bannerLoader.adView.loadAd(request);
        } catch (Throwable localThrowable) {
            c_2.a(1, "AdSize Error", "", bannerLoader.callback);
            return;
        }
    }

    @Override
    public void loadInterstitialAd(@NonNull MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration, @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
        // Parsing matches the banner path, but the parameter is read from the configuration
        // argument directly rather than through the loader.
        AdMobInterstitialLoader interLoader = new AdMobInterstitialLoader(mediationInterstitialAdConfiguration, mediationAdLoadCallback);
        String parameter = mediationInterstitialAdConfiguration.getServerParameters().getString("parameter", "");
        String adId = "";
        if (!isEmptyString(parameter)) {
            try {
                JSONObject jsonParams = new JSONObject(parameter);
                adId = jsonParams.optString("adID", "");
                if (jsonParams.has("DBG")) {
                    if(jsonParams.optString("DBG", "").equals("1")) {
                        interLoader.debug = true;
                    }
                    else {
                        interLoader.debug = false;
                    }
                }
            } catch (Throwable localThrowable) {
                Log.e("AnyManagerAdMobCustomInterstitial", "Could not parse malformed JSON: " + parameter, localThrowable);
            }
        }
        if(isEmptyString(adId)) {
            // No parameter available so do not load interstitial
            Log.e("AnyManagerAdMobCustomInterstitial", "Missing adId.");
            c_2.a(1, "Missing adId.", "", interLoader.callback);
            return;
        }
        else {
            AdRequest request = new AdRequest.Builder().build();
            // InterstitialAd.load is asynchronous, so this method returns before any ad exists.
            // The result reaches AdMobInterstitialLoadListener, which wraps interLoader.
            InterstitialAd.load(interLoader.config.getContext(), adId, request, new AdMobInterstitialLoadListener(interLoader));
            return;
        }
    }

    @Override
    public void loadNativeAd(@NonNull MediationNativeAdConfiguration mediationNativeAdConfiguration, @NonNull MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback) {
        // Parsing and failure handling are the same as for interstitials, with the native loader
        // as the carrier.
        AdMobNativeLoader adLoader = new AdMobNativeLoader(mediationNativeAdConfiguration, mediationAdLoadCallback);
        String parameter = mediationNativeAdConfiguration.getServerParameters().getString("parameter", "");
        String adId = "";
        if (!isEmptyString(parameter)) {
            try {
                JSONObject jsonParams = new JSONObject(parameter);
                adId = jsonParams.optString("adID", "");
                if (jsonParams.has("DBG")) {
                    if(jsonParams.optString("DBG", "").equals("1")) {
                        adLoader.debug = true;
                    }
                    else {
                        adLoader.debug = false;
                    }
                }
            } catch (Throwable localThrowable) {
                Log.e("AnyManagerAdMobCustomNative", "Could not parse malformed JSON: " + parameter, localThrowable);
            }
        }
        // When an id is present, an AdLoader is built with a native-ad listener and a general ad
        // listener, both wrapping adLoader, plus the native options from the loader's
        // configuration. A single plain AdRequest is then loaded.
        if(isEmptyString(adId)) {
            // No parameter available so do not load native
            Log.e("AnyManagerAdMobCustomNative", "Missing adId.");
            c_2.a(1, "Missing adId.", "", adLoader.callback);
            return;
        }
        else {
            // Prepare admob native ad
            new AdLoader.Builder(adLoader.config.getContext(), adId)
                    .forNativeAd(new AdMobNativeAdLoadListener(adLoader))
                    .withAdListener(new AdMobNativeAdListener(adLoader))
                    .withNativeAdOptions(adLoader.config.getNativeAdOptions())
                    .build().loadAd((new AdRequest.Builder()).build());
            return;
        }
    }

    @Override
    public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration,@NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        // Parsing and failure handling are the same as for the other formats.
        AdMobRewardedLoader rewardedLoader = new AdMobRewardedLoader(mediationRewardedAdConfiguration,mediationAdLoadCallback);
        String parameter = mediationRewardedAdConfiguration.getServerParameters().getString("parameter", "");
        String adId = "";
        if (!isEmptyString(parameter)) {
            try {
                JSONObject jsonParams = new JSONObject(parameter);
                adId = jsonParams.optString("adID", "");
                if (jsonParams.has("DBG")) {
                    if(jsonParams.optString("DBG", "").equals("1")) {
                        rewardedLoader.debug = true;
                    }
                    else {
                        rewardedLoader.debug = false;
                    }
                }
            } catch (Throwable localThrowable) {
                Log.e("AnyManagerAdMobCustomRewarded", "Could not parse malformed JSON: " + parameter, localThrowable);
            }
        }
        if(isEmptyString(adId)) {
            // No parameter available so do not load rewarded
            Log.e("AnyManagerAdMobCustomRewarded", "Missing adId.");
            c_2.a(1, "Missing adId.", "", rewardedLoader.callback);
            return;
        }
        else {
            AdRequest request = new AdRequest.Builder().build();
            // The load is asynchronous, and the outcome is delivered to AdMobRewardedLoadListener
            // wrapping rewardedLoader.
            RewardedAd.load(rewardedLoader.config.getContext(), adId, request, new AdMobRewardedLoadListener(rewardedLoader));
            return;
        }
    }


    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        // This returns the fixed value 2.2.0, the same as getVersionInfo, rather than asking the
        // SDK for its version.
        return new VersionInfo(2,2,0);
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        // The adapter's version is hard-coded as 2.2.0.
        return new VersionInfo(2,2,0);
    }

}
