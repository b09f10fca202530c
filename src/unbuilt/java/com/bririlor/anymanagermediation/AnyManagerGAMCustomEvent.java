/*
 * Adapts the Google Mobile Ads mediation adapter contract so that banner, interstitial, native and
 * rewarded requests are loaded through Google Ad Manager classes. Each load method wraps the
 * configuration and callback in a GAM-specific loader and parses "adID" and an optional "DBG" flag
 * from the JSON server parameter "parameter". A missing id goes to a failure path using the
 * loader's callback. Otherwise an asynchronous Ad Manager request starts, with listeners that wrap
 * the loader, so results return through it.
 */
package com.bririlor.anymanagermediation;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.c_2;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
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

import adloaders.GamBannerLoader;
import adloaders.GamInterstitialLoadListener;
import adloaders.GamInterstitialLoader;
import adloaders.GamNativeAdListener;
import adloaders.GamNativeAdLoadListener;
import adloaders.GamNativeLoader;
import adloaders.GamRewardedLoadListener;
import adloaders.GamRewardedLoader;

@Keep
public class AnyManagerGAMCustomEvent extends Adapter {

    /**
     * Only initialize uses this tag; each load method logs under a literal per-format tag.
     */
    private String TAG = "AnyManagerGAMCustomEvent";

    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {
        try {
            initializationCompleteCallback.onInitializationSucceeded();
            Log.d(TAG,"GAM SDK Initialized");
        } catch (Throwable localThrowable) {
            Log.e(TAG, "isInitialized callback failed");
            initializationCompleteCallback.onInitializationFailed("GAM SDK must be initialized before initializing Google Admob SDK");
            return;
        }
    }

    @Override
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration, @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        // The loader must exist before parsing, because both the failure path and the AdListener
        // use its callback and config.
        GamBannerLoader bannerLoader = new GamBannerLoader(mediationBannerAdConfiguration, mediationAdLoadCallback);
        String parameter = bannerLoader.config.getServerParameters().getString("parameter", "");
        String adId = "";
        // Only null is screened here, so the "" default still reaches the JSONObject constructor.
        // That throws, the catch logs it, and adId stays "", which leads to the missing-id branch.
        if (parameter != null) {
            try {
                JSONObject jsonParams = new JSONObject(parameter);
                adId = jsonParams.optString("adID", "");
                // A "DBG" of exactly "1" turns debug on, and any other present value turns it off.
                // When the key is absent, the loader default is kept.
                if (jsonParams.has("DBG")) {
                    if(jsonParams.optString("DBG", "").equals("1")) {
                        bannerLoader.debug = true;
                    }
                    else {
                        bannerLoader.debug = false;
                    }
                }
            } catch (Throwable localThrowable) {
                // The exception is logged with the raw parameter text and then swallowed, so
                // execution continues to the id check.
                Log.e("AnyManagerGAMCustomBanner", "Could not parse malformed JSON: " + parameter, localThrowable);
            }
        }
        // Null, "null" in any letter case, and the empty string are rejected, while whitespace is
        // not trimmed. For example, "Null" fails and " " passes.
        if(adId == null || adId.equalsIgnoreCase("null") || adId.length() == 0) {
            // No parameter available so do not load
            Log.e("AnyManagerGAMCustomBanner", "Missing adId.");
            // Code 1, the message, an empty string and the loader's callback are passed to c_2.a.
            // The return keeps any view from being created.
            c_2.a(1, "Missing adId.", "", bannerLoader.callback);
            return;
        }
        AdSize adSize;
        // One try covers size lookup, view setup and loadAd, so any Throwable in these steps is
        // reported as "AdSize Error".
        try {
            adSize = bannerLoader.config.getAdSize();
            bannerLoader.adView = new AdManagerAdView(bannerLoader.config.getContext());
            bannerLoader.adView.setAdUnitId(adId);
            // setAdSizes takes a list of sizes, but only the single size from the configuration is
            // passed.
            bannerLoader.adView.setAdSizes(adSize);
            // The loader is stored as the view's owner and attached as its AdListener before
            // loadAd, so events from this request reach it.
            bannerLoader.adView.setAdListener(bannerLoader);
            AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
            bannerLoader.adView.loadAd(request);
        } catch (Throwable localThrowable) {
            c_2.a(1, "AdSize Error", "", bannerLoader.callback);
            return;
        }
    }

    @Override
    public void loadInterstitialAd(@NonNull MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration, @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
        GamInterstitialLoader interLoader = new GamInterstitialLoader(mediationInterstitialAdConfiguration, mediationAdLoadCallback);
        // The parameter is read from the configuration argument rather than through
        // interLoader.config, and the parsing matches the banner path.
        String parameter = mediationInterstitialAdConfiguration.getServerParameters().getString("parameter", "");
        String adId = "";
        if (parameter != null) {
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
                Log.e("AnyManagerGAMCustomInterstitial", "Could not parse malformed JSON: " + parameter, localThrowable);
            }
        }
        if(adId == null || adId.equalsIgnoreCase("null") || adId.length() == 0) {
            // No parameter available so do not load interstitial
            Log.e("AnyManagerGAMCustomInterstitial", "Missing adId.");
            c_2.a(1, "Missing adId.", "", interLoader.callback);
            return;
        }
        else {
            AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
            // The load is asynchronous, so this method returns before any ad exists. The result
            // reaches GamInterstitialLoadListener, which wraps interLoader.
            AdManagerInterstitialAd.load(interLoader.config.getContext(), adId, request, new GamInterstitialLoadListener(interLoader));
            return;
        }
    }

    @Override
    public void loadNativeAd(@NonNull MediationNativeAdConfiguration mediationNativeAdConfiguration, @NonNull MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback) {
        GamNativeLoader adLoader = new GamNativeLoader(mediationNativeAdConfiguration, mediationAdLoadCallback);
        // Parsing, including the exception path on an empty parameter, is the same as for banners.
        String parameter = mediationNativeAdConfiguration.getServerParameters().getString("parameter", "");
        String adId = "";
        if (parameter != null) {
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
                Log.e("AnyManagerGAMCustomNative", "Could not parse malformed JSON: " + parameter, localThrowable);
            }
        }
        // When an id is present, the AdLoader receives a native-ad listener and a general ad
        // listener, both wrapping adLoader, plus the configuration's native options. The request
        // is an AdManagerAdRequest.
        if(adId == null || adId.equalsIgnoreCase("null") || adId.length() == 0) {
            // No parameter available so do not load native
            Log.e("AnyManagerGAMCustomNative", "Missing adId.");
            c_2.a(1, "Missing adId.", "", adLoader.callback);
            return;
        }
        else {
            // Prepare native ad
            new AdLoader.Builder(adLoader.config.getContext(), adId)
                    .forNativeAd(new GamNativeAdLoadListener(adLoader))
                    .withAdListener(new GamNativeAdListener(adLoader))
                    .withNativeAdOptions(adLoader.config.getNativeAdOptions())
                    .build().loadAd((new AdManagerAdRequest.Builder()).build());
            return;
        }
    }

    @Override
    public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration,@NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        // Parsing and failure handling follow the other formats.
        GamRewardedLoader rewardedLoader = new GamRewardedLoader(mediationRewardedAdConfiguration,mediationAdLoadCallback);
        String parameter = mediationRewardedAdConfiguration.getServerParameters().getString("parameter", "");
        String adId = "";
        if (parameter != null) {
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
                Log.e("AnyManagerGAMCustomRewarded", "Could not parse malformed JSON: " + parameter, localThrowable);
            }
        }
        if(adId == null || adId.equalsIgnoreCase("null") || adId.length() == 0) {
            // No parameter available so do not load rewarded
            Log.e("AnyManagerGAMCustomRewarded", "Missing adId.");
            c_2.a(1, "Missing adId.", "", rewardedLoader.callback);
            return;
        }
        else {
            AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
            // RewardedAd.load is given an AdManagerAdRequest here, and the outcome reaches
            // GamRewardedLoadListener, which wraps rewardedLoader.
            RewardedAd.load(rewardedLoader.config.getContext(), adId, request, new GamRewardedLoadListener(rewardedLoader));
            return;
        }
    }

    
    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        // This returns the fixed value 2.2.0, the same as getVersionInfo, rather than querying the
        // SDK.
        return new VersionInfo(2,2,0);
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        // The adapter's version is hard-coded as 2.2.0.
        return new VersionInfo(2,2,0);
    }

}
