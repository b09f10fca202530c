/*
 * Loads app open ads and shows them when the whole process returns to the foreground, or when the
 * splash screen asks for one. Ads come from the Google Mobile Ads SDK, or from
 * App.instance.applovin when AdSettings.config.isSupportMaxApplovin is set. A single manager
 * listens to activity callbacks and to process start/stop events. The activity callbacks record
 * the latest activity, which is the host passed to show(). The load callbacks store the ad with
 * its load time and clear AdsManager.isLoadingAd. appSession.canShowAd is the shared gate: it is
 * cleared while an ad is on screen and set again when the ad is dismissed.
 */
package com.raltavo.entertainment.freeringtone.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.raltavo.entertainment.freeringtone.App
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayer
import com.raltavo.entertainment.freeringtone.data.AppSessionMng
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import events.EventBus
import adsupport.AdEvent
import appsdk.AdSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import settings.AdSettings
import analytics.AnalyticsLogger
import analytics.AdTracker

/**
 * The [AppOpenAd.AppOpenAdLoadCallback] implementation (which is an abstract class) is used to load
 * an app open ad. [LifecycleObserver] interface helps in determining when the app is in the
 * foreground.
 */
class AppOpenAdManager : AppOpenAd.AppOpenAdLoadCallback(), Application.ActivityLifecycleCallbacks,
    LifecycleObserver {

  companion object {
    /**
     * 14,400,000 ms = 14,400 s = 4 hours; isAdAvailable treats an ad loaded longer ago than this
     * as unusable.
     */
    const val MAX_AD_EXPIRY_DURATION = 14400000L
    const val OPEN_ADS_TAG = "OpenAdsTag"
    const val TAG_NAME = "AppOpenAdManager"

    @SuppressLint("StaticFieldLeak")
    private var instance: AppOpenAdManager? = null

    /**
     * Builds the manager on the first call. Its init block starts a load and registers both
     * lifecycle listeners. After removeAppOpenAd clears instance, the next call builds and
     * registers a new manager.
     */
    fun getInstance(): AppOpenAdManager {
      if (instance == null) {
        synchronized(AppOpenAdManager::class.java) {
          instance = AppOpenAdManager()
        }
      }
      return instance!!
    }
  }

  // Keep track of the load time of the ad so that expired ads can't be shown.
  private var lastAdFetchTime: Long = 0

  /**
   * This is read on each access, so a change to AdsManager.openAdUnitId affects the next
   * AppOpenAd.load call.
   */
  private val adUnitId: String
    get() = AdsManager.openAdUnitId

  private val fromSplash: Boolean
    get() = AppSessionMng.getInstance().fromSplash

  /**
   * Installed only by showAdIfAvailable; showOpenAdsSplashScreen installs its own callback
   * instead.
   */
  private val fullCallBack: FullScreenContentCallback = object : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
      super.onAdDismissedFullScreenContent()
      // Reopening the gate lets the next foreground event show an ad; the dismissal event is
      // posted 200 ms later.
      App.instance.appSession.canShowAd = true

      EventBus.postDelayed(AdEvent(2, 1, OPEN_ADS_TAG), 200)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
      super.onAdFailedToShowFullScreenContent(adError)
      Logger.forTag(TAG_NAME).info(">>>>>> OpenAd onAdFailedToShowFullScreenContent ${adError.message}")

      AdsManager.logAdEvent("e1_ads",
          "openAd",
          "loadsuccessshowfail",
          adError.code.toString(),
          position = if (fromSplash) "splash" else "")
      AnalyticsLogger.logEvent("e1_open_ad_load_success_show_fail")

      EventBus.postDelayed(AdEvent(2, 5, OPEN_ADS_TAG), 0)
    }

    override fun onAdShowedFullScreenContent() {
      super.onAdShowedFullScreenContent()
      AdsManager.logAdEvent("e1_ads",
          "openAd",
          "success",
          position = if (fromSplash) "splash" else "")
      // Closing the gate stops a foreground event from starting a second ad while this one is on
      // screen.
      App.instance.appSession.canShowAd = false
      // The event is posted only when the host activity is MainActivity.
      if (mostCurrentActivity is MainActivity) {
        EventBus.postDelayed(AdEvent(2, 3, OPEN_ADS_TAG), 0)
      }
      Logger.forTag(TAG_NAME).info(">>>>>> onAdShowedFullScreenContent")
      // The shown ad is used up. Clearing it makes isAdAvailable false, so the fetchAd call below
      // passes its availability check and starts a new load.
      ad = null
      fetchAd()
    }
  }

  /**
   * fetchAd runs before registration. Adding the observer brings it up to the process's current
   * state, so ON_START can be delivered at once if the app is already visible.
   */
  init {
    initAppOpenAd()
    App.instance.registerActivityLifecycleCallbacks(this)
    ProcessLifecycleOwner.get().lifecycle.addObserver(this)
  }

  private fun initAppOpenAd() {
    fetchAd()
  }

  /**
   * Process-level stop means no activity is visible; the usage timer stopped here is restarted by
   * runJobTimeUse on the next start.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onApplicationInBackground() {
    Logger.forTag(TAG_NAME).info(">>>>app is in Background")
    App.instance.cancelJobTime()
  }

  /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onApplicationMoveToForeground() {
    Logger.forTag(TAG_NAME).info("App is Foreground")
    // Show the ad (if available) when the app moves to foreground.
    showAdIfAvailable()
    App.instance.runJobTimeUse()

    // Schedule notifications in the background
    CoroutineScope(Dispatchers.IO).launch {
      // This runs on the IO dispatcher and is not awaited, so the cancel below does not wait for
      // scheduling to finish.
      NotificationFcmHelper.scheduleNotifications(App.instance)
    }

    // Cancel pending local notifications
    WorkManager.getInstance(App.instance).cancelAllWorkByTag("local_notify")

  }

  /**
   * Stores a single listener, replacing any earlier one. The load callbacks invoke it only while
   * appSession.isSplashPending is true.
   */
  fun onLoadOpenAdsSplashListener(loadOpeAdsSplashFinish: (Boolean) -> Unit) {
    this.loadOpeAdsSplashFinish = loadOpeAdsSplashFinish
  }

  private fun logEventLoadAd(isLoadAdSuccess: Boolean) {
    AdTracker.logAdLoad(adUnitId, "openAd", loadResult = if (isLoadAdSuccess) 1 else 0);

  }

  /** Shows the ad if one isn't already showing. */
  private fun showAdIfAvailable() {
      // If the app open ad is already showing, do not show the ad again.
    if (AdSdk.getInstance().isDisabled) return
    // False while an ad is on screen, after removeAppOpenAd, or after switchOnOff(false).
    if (!App.instance.appSession.canShowAd) {
      Logger.forTag(TAG_NAME).info("Can't show the ad: Already showing the ad")
      return
    }
    if (AdSettings.config.isSupportMaxApplovin) {
      // When the alternate provider has no ready ad, the failure is logged, retryState is set to 1
      // and a reload tagged "LoadFailRetry" starts; nothing is shown on this call.
      if (!App.instance.applovin.isAdReady) {
        AdsManager.logAdEvent("e1_ads",
            "openAd",
            "fail",
            source = "max_applovin",
            position = if (App.instance.applovin.isSplash) "splash" else "")
        AdsManager.retryState = 1
        App.instance.applovin.loadAd("LoadFailRetry")
        return
      }

      // A ready flag with no ad object ends the call without showing anything.
      val appOpenAd = App.instance.applovin.appOpenAd ?: return
      appOpenAd.showAd()
    } else {
      // If the ad is not available, log the failure and load a new one.
      if (!isAdAvailable) {
        // isAdAvailable is false when no ad is held or when it loaded more than 4 hours ago.
        Logger.forTag(TAG_NAME).info("Can't show the ad: Ad not available")
        AdsManager.logAdEvent("e1_ads",
            "openAd",
            "fail",
            source = "admod",
            position = if (AppSessionMng.getInstance().fromSplash) "splash" else "")
        AdsManager.retryState = 1
        // fetchAd can still do nothing if a load is already running or consent does not allow
        // requests.
        this.fetchAd("LoadFailRetry")
        return
      }

      Logger.forTag(TAG_NAME).info("showAdIfAvailable")
      // Without a host activity the ad is kept for a later attempt.
      if (mostCurrentActivity != null) {
        ad!!.show(mostCurrentActivity!!)
        ad!!.fullScreenContentCallback = fullCallBack

        // valueMicros is divided by a million, so 1,250,000 micros is saved as 1.25 in
        // currencyCode.
        ad!!.setOnPaidEventListener { adValue ->
          App.instance.localStorage.saveAdRevenue(adValue.valueMicros / 1E06, adValue.currencyCode)
        }
      }
    }
  }

  /** Returns true if an ad is loaded and not expired. */
  val isAdAvailable: Boolean
    get() = ad != null && System.currentTimeMillis() - lastAdFetchTime <= MAX_AD_EXPIRY_DURATION

  override fun onAdLoaded(appOpenAd: AppOpenAd) {
    super.onAdLoaded(appOpenAd)
    Logger.forTag(TAG_NAME).info(">>>>AppOpenAd loaded")
    // Called when an app open ad has loaded.
    lastAdFetchTime = System.currentTimeMillis()
    ad = appOpenAd
    // Clearing the shared flag lets the next fetchAd start a request.
    AdsManager.isLoadingAd = false
    logEventLoadAd(true)

    // The reload runnable is posted 10 s later only if the timer is enabled and no reloadCheck job
    // is active. Handler() uses the calling thread's Looper.
    if (AdsManager.enableReloadTimer && (AdsManager.reloadCheck == null || !AdsManager.reloadCheck!!.isActive)) {
      AdsManager.reloadHandler = Handler()
      AdsManager.reloadHandler!!.postDelayed(AdsManager.reloadRunnable, 10000L)
    }

    // The isInitialized check is needed because reading an unassigned lateinit property throws.
    if (::loadOpeAdsSplashFinish.isInitialized && App.instance.appSession.isSplashPending) {
      Logger.forTag(TAG_NAME).info("MainActivity-------, load OpenAdsSplash loaded")
      loadOpeAdsSplashFinish.invoke(true)
    }
  }

  override fun onAdFailedToLoad(loadAdError: LoadAdError) {
    super.onAdFailedToLoad(loadAdError)
    // Without this reset, every later fetchAd would skip loading.
    AdsManager.isLoadingAd = false
    logEventLoadAd(false)
    Logger.forTag(TAG_NAME).info(">>>>>>>>AppOpenAd Failed to load : ${loadAdError.message}")
    AdsManager.onLoadFailed()
    // The splash listener receives false so it can continue without an ad.
    if (::loadOpeAdsSplashFinish.isInitialized && App.instance.appSession.isSplashPending) {
      Logger.forTag(TAG_NAME).info("MainActivity-------, load OpenAdsSplash load fail")
      loadOpeAdsSplashFinish.invoke(false)
    }
  }

  /**
   * Requests an app open ad if none is loaded.
   */
  fun fetchAd(loadAdsFrom: String = "") {
    // Any exception thrown while requesting is caught and dropped, so callers see a normal return
    // either way.
    try {
      // Calls made before App.instance is set return without loading.
      if (!App.isInstanceInitialized()) {
        return
      }
      if (AdSdk.getInstance().isDisabled) return
      // A load is requested only when consent allows ads and no fresh ad is held.
      if (App.instance.googleMobileAdsConsentManager.canRequestAds && !isAdAvailable) {
        // The flag is set before the request, so overlapping calls start only one load. onAdLoaded
        // and onAdFailedToLoad clear it.
        if (!AdsManager.isLoadingAd) {
          AdsManager.isLoadingAd = true
          Logger.forTag(TAG_NAME).info("Loading Ads Fetch AppOpenAd $loadAdsFrom")
          if (AdSettings.config.isSupportMaxApplovin) {
            App.instance.applovin.loadAd(loadAdsFrom)
          } else {
            val request = AdsManager.buildAdRequest()
            // This manager is the load callback, so the result arrives in onAdLoaded or
            // onAdFailedToLoad.
            AppOpenAd.load(App.instance, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this)
          }
        }
      }
    } catch (e: Exception) {
    }
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

  override fun onActivityStarted(activity: Activity) {
    // Started and resumed both update the host, so the newest visible activity is used for show().
    mostCurrentActivity = activity
  }

  override fun onActivityResumed(activity: Activity) {
    Logger.forTag(TAG_NAME).info("MainActivity-------, onResumed : $activity")
    mostCurrentActivity = activity
    val notificationHelper = RingtonePlayer.getInstance().notificationHelper
    // Refresh the ringtone notification so that it opens the main screen
    if (notificationHelper != null && notificationHelper.isNotificationBuilderInitialized()) {
      // CLEAR_TOP with SINGLE_TOP makes a tap reuse an existing MainActivity instead of stacking a
      // new one. FLAG_IMMUTABLE satisfies the mutability flag that newer Android versions require.
      val intent = Intent(notificationHelper.context, MainActivity::class.java)
      intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      val pendingIntent = PendingIntent.getActivity(notificationHelper.context, 100, intent, PendingIntent.FLAG_IMMUTABLE)
      notificationHelper.mNotificationBuilder.setOngoing(true)
      notificationHelper.mNotificationBuilder.setContentIntent(pendingIntent)
      // Reposting with id 101 replaces the existing ringtone notification rather than adding
      // another.
      notificationHelper.notificationManager.notify(101, notificationHelper.mNotificationBuilder.build())
    }
    if (activity is MainActivity && App.instance.googleMobileAdsConsentManager.canRequestAds) {
      // Each MainActivity resume tops up the ad; fetchAd returns early if one is fresh or loading.
      fetchAd("onActivityResumed")
    }
  }

  override fun onActivityPaused(activity: Activity) {}

  override fun onActivityStopped(activity: Activity) {}

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

  override fun onActivityDestroyed(activity: Activity) {
    if (activity is MainActivity) {
      Logger.forTag(TAG_NAME).info("App is onActivityDestroyed")
      App.instance.setTimeUseApp(0)
      // After this, the same instance gets no more foreground or activity events. getInstance
      // keeps returning it unless removeAppOpenAd cleared it.
      App.instance.unregisterActivityLifecycleCallbacks(this)
      ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }
  }

  // region Sử Dụn cho AppOpenS ##################################################


  fun removeAppOpenAd() {
    // Drops the held ad and the singleton. The gate stays false until switchOnOff(true) or a
    // dismissal sets it.
    ad = null
    instance = null
    App.instance.appSession.canShowAd = false
  }

  private lateinit var loadOpeAdsSplashFinish: (Boolean) -> Unit

  fun switchOnOff(active: Boolean) {
    App.instance.appSession.canShowAd = active
  }

  /**
   * Host for show(); set by onActivityStarted, onActivityResumed and setActivity.
   */
  private var mostCurrentActivity: Activity? = null
  private var ad: AppOpenAd? = null

  fun setActivity(activity: MainActivity) {
      // Fills the host only when none is recorded yet; it never replaces an existing one.
      if (mostCurrentActivity == null) mostCurrentActivity = activity
  }

  /** Shows the ad if one isn't already showing. */
  fun showOpenAdsSplashScreen(onShowSuccess: (Boolean) -> Unit) {
      // Don't show the ad if one isn't ready.
    if (AdSdk.getInstance().isDisabled || !App.instance.appSession.canShowAd) {
      // The callback gets false immediately for every early exit: SDK disabled, gate closed, no
      // fresh ad or no host.
      onShowSuccess.invoke(false)
      Logger.forTag(TAG_NAME).info("Can't show the ad: Already showing the ad 1")
      return
    }

    if (!isAdAvailable) {
      Logger.forTag(TAG_NAME).info("MainActivity", "Can't show the ad: Ad not available")
      AdsManager.logAdEvent("e1_ads",
          "openAd",
          "fail",
          source = "admod",
          remoteConfigId = "1",
          position = if (fromSplash) "splash" else "",
          scenario = if (fromSplash) "loadfail" else "")
      // Unlike the foreground path, no reload starts here; only retryState is set.
      AdsManager.retryState = 1
      onShowSuccess.invoke(false)
      return
    }

    if (mostCurrentActivity == null) {
      onShowSuccess.invoke(false)
      return
    }

    Logger.forTag(TAG_NAME).info("MainActivity-------, show open ads with activity : $mostCurrentActivity")
    if (mostCurrentActivity != null) {
      ad!!.show(mostCurrentActivity!!)
      // This callback replaces fullCallBack, so the EventBus posts and the automatic refetch of
      // the foreground path do not happen for splash ads.
      ad!!.fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
          super.onAdDismissedFullScreenContent()
          App.instance.appSession.canShowAd = true
          // true is delivered on dismissal, once the user has left the ad, not when it first
          // appears.
          onShowSuccess.invoke(true)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
          super.onAdFailedToShowFullScreenContent(adError)
          AdsManager.logAdEvent("e1_ads",
              "openAd",
              "loadsuccessshowfail",
              adError.code.toString(),
              remoteConfigId = "1",
              position = if (fromSplash) "splash" else "")
          Logger.forTag(TAG_NAME).info("devuser splash show aoa ${adError.message}")
          onShowSuccess.invoke(false)
        }

        override fun onAdShowedFullScreenContent() {
          super.onAdShowedFullScreenContent()
          AdsManager.logAdEvent("e1_ads",
              "openAd",
              "success",
              remoteConfigId = "1",
              position = if (fromSplash) "splash" else "")
          App.instance.appSession.canShowAd = false
          Logger.forTag(TAG_NAME).info(">>>>>> onAdShowedFullScreenContent")
          // The ad is consumed but no new load starts; a later fetchAd, for example on
          // MainActivity resume, refills it.
          ad = null
        }
      }
      // Revenue is saved the same way as on the foreground path: micros divided by a million.
      ad!!.setOnPaidEventListener { adValue ->
        App.instance.localStorage.saveAdRevenue(adValue.valueMicros / 1E06, adValue.currencyCode)
      }
    }
  }

  // endregion ###
}
