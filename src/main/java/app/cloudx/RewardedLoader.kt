/*
 * Manages one CloudX rewarded ad per instance through a load, show and reset cycle. load resolves
 * the ad unit, lazily creates the SDK object, attaches a listener and requests an ad. The listener
 * updates the loading flag and cached ad, and forwards events to whichever load and show callbacks
 * were stored most recently. show only proceeds when isReady sees both an SDK-ready ad and a
 * cached CloudXAd. reset destroys the SDK object so the next load builds a fresh one.
 */
package app.cloudx

import android.app.Activity
import android.content.Context
import app.ads4.TrackingLog
import io.cloudx.sdk.CloudX
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.CloudXRewardedAd
import io.cloudx.sdk.CloudXRewardedListener
import app.ads4.ConfigStore2

/**
 * 激励广告加载器（CloudX SDK 版）
 *
 * 设计目标：
 * - 提供 load/show/reset/isReady 风格的 API
 * - 支持外部传入回调：onLoaded/onLoadFailed 与 onDisplayed/onClosed/onClicked/onDisplayFailed/onRewarded
 * - 暴露只读方法 getLoadedAd，便于外部读取当前已缓存的 CloudXAd
 *
 * 约定：
 * - 若 adUnitId 为空，内部兜底使用 ConfigStore2.endpointUrl。
 */
class RewardedLoader(private val context: Context) {

    /** 底层 CloudX 激励广告实例（加载时复用） */
    private var rewardedAd: CloudXRewardedAd? = null

    /** 当前已缓存的 CloudX 广告信息（供外部读取/同源逻辑使用） */
    private var ad: CloudXAd? = null

    /** 是否正在加载 */
    private var loading = false

    /** CloudX adUnitId（由调用方设置） */
    var adUnitId: String = ""

    /** 加载回调 */
    private var loadCallback: LoadCallback? = null

    /** 展示回调 */
    private var showCallback: ShowCallback? = null

    /** 简化的加载回调接口 */
    interface LoadCallback {
        fun onLoaded(cloudXAd: CloudXAd)
        /**
         * Receives SDK load errors, INVALID_AD_UNIT for a blank unit, or INTERNAL_ERROR when load
         * throws.
         */
        fun onLoadFailed(error: CloudXError)
    }

    /** 激励广告展示回调接口 */
    interface ShowCallback {
        /** 广告已展示 */
        fun onDisplayed(cloudXAd: CloudXAd)

        /** 展示失败 */
        fun onDisplayFailed(error: CloudXError)

        /** 关闭广告 */
        fun onClosed()

        /** 用户获得奖励 */
        fun onRewarded(reward: CloudXReward)

        fun onClicked()
    }

    /** 对外暴露：当前已缓存的 CloudXAd（readonly） */
    fun getLoadedAd(): CloudXAd? = ad

    /** 释放底层资源并复位状态 */
    fun reset() {
        // A throw from destroy is logged and swallowed so the fields below are still cleared.
        try {
            rewardedAd?.destroy()
        } catch (e: Throwable) {
            TrackingLog.warnTagged("CloudXRewardedLoader", "Exception destroying CloudX rewarded: ${e.message}")
        }
        // Clearing the instance lets the next load create a new one, picking up any changed
        // adUnitId; stored callbacks are kept.
        rewardedAd = null
        ad = null
        loading = false
    }

    /** 是否已准备好可展示的激励广告 */
    fun isReady(): Boolean = rewardedAd?.isAdReady() == true && ad != null

    /**
     * 预加载激励广告
     * @param callback 外部传入的加载回调（可为 null）
     */
    fun load(callback: LoadCallback?) {
        // Stored before any check, so even an ignored call (already loading) replaces the callback
        // that the listener will notify when the pending load finishes.
        this.loadCallback = callback

        // 准备唯一广告位
        var unit = adUnitId
        // Falls back to ConfigStore2.endpointUrl when adUnitId is blank.
        if (unit.isBlank()) unit = ConfigStore2.endpointUrl
        
        TrackingLog.debug("CloudXManager ---> Loading CloudX rewarded with adUnitId: $unit")
        
        // Fails synchronously and leaves all state untouched when no unit is available even after
        // the fallback.
        if (unit.isBlank()) {
            TrackingLog.warnTagged("CloudXRewardedLoader", "CloudX rewarded adUnitId is empty")
            callback?.onLoadFailed(
                CloudXError(
                    code = CloudXErrorCode.INVALID_AD_UNIT,
                    message = "Empty adUnitId"
                )
            )
            return
        }

        // 正在加载中则直接忽略
        if (loading) {
            TrackingLog.debug("CloudXManager ---> CloudX rewarded is already loading.")
            return
        }

        // 已经准备好
        if (isReady()) {
            TrackingLog.debug("CloudXManager ---> CloudX rewarded is already ready.")
            // Already ready: onLoaded fires synchronously with the cached ad, with no new request.
            ad?.let { callback?.onLoaded(it) }
            return
        }

        // Clearing ad makes isReady false until onAdLoaded sets it again.
        loading = true
        ad = null

        try {
            // The existing instance is reused, so the unit only takes effect when the instance is
            // created; a changed adUnitId needs reset first.
            if (rewardedAd == null) {
                rewardedAd = CloudX.createRewarded(
                    context = context,
                    adUnitId = unit,
                )
            }

            // Reattached on each load; it reads the callback fields at event time rather than
            // capturing them.
            rewardedAd?.listener = object : CloudXRewardedListener {
                override fun onAdLoaded(cloudXAd: CloudXAd) {
                    loading = false
                    ad = cloudXAd
                    TrackingLog.debug("CloudXManager ---> CloudX rewarded loaded successfully from ${cloudXAd.networkName}")
                    loadCallback?.onLoaded(cloudXAd)
                }

                override fun onAdLoadFailed(adUnitIdStr: String, cloudXError: CloudXError) {
                    loading = false
                    ad = null
                    TrackingLog.warnTagged("CloudXRewardedLoader", "CloudXManager ---> CloudX rewarded failed to load: ${cloudXError.message}")
                    loadCallback?.onLoadFailed(cloudXError)
                }

                override fun onAdDisplayed(cloudXAd: CloudXAd) {
                    TrackingLog.debug("CloudX rewarded displayed: network=${cloudXAd.networkName}, rev=${cloudXAd.revenue}")
                    showCallback?.onDisplayed(cloudXAd)
                }

                override fun onAdDisplayFailed(cloudXAd: CloudXAd, cloudXError: CloudXError) {
                    TrackingLog.warnTagged("CloudXRewardedLoader", "CloudX rewarded failed to display: ${cloudXError.message}")
                    showCallback?.onDisplayFailed(cloudXError)
                }

                override fun onAdHidden(cloudXAd: CloudXAd) {
                    TrackingLog.debug("CloudX rewarded hidden")
                    // Clearing ad after close makes isReady false, so the next load requests a
                    // fresh ad on the same instance.
                    ad = null
                    showCallback?.onClosed()
                }

                override fun onAdClicked(cloudXAd: CloudXAd) {
                    TrackingLog.debug("CloudX rewarded clicked")
                    showCallback?.onClicked()
                }

                override fun onUserRewarded(cloudXAd: CloudXAd, reward: CloudXReward) {
                    TrackingLog.debug("CloudX user rewarded: ${reward.amount} ${reward.label}")
                    showCallback?.onRewarded(reward)
                }
            }

            rewardedAd?.load()
        } catch (e: Throwable) {
            // A throw ends loading with ad still null, so a later load can retry.
            loading = false
            TrackingLog.warnTagged("CloudXRewardedLoader", "Exception loading CloudX rewarded: ${e.message}")
            callback?.onLoadFailed(CloudXError(CloudXErrorCode.INTERNAL_ERROR, e.message ?: "Unknown error"))
        }
    }

    /**
     * 展示激励广告
     * @param activity 当前 Activity
     * @param callback 展示时的回调（可为 null）
     * @return 是否成功向 SDK 发起展示请求（不一定代表已展示成功）
     */
    fun show(activity: Activity, callback: ShowCallback?): Boolean {
        // Stored even when not ready, but in that case the callback is never invoked and only
        // false is returned.
        this.showCallback = callback

        if (!isReady()) {
            TrackingLog.warnTagged("CloudXRewardedLoader", "CloudX rewarded not ready to show")
            return false
        }

        try {
            rewardedAd?.show(activity)
            // True means the request reached the SDK; the outcome arrives later through
            // onDisplayed or onDisplayFailed.
            return true
        } catch (e: Throwable) {
            TrackingLog.warnTagged("CloudXRewardedLoader", "Exception showing CloudX rewarded: ${e.message}")
            // A synchronous throw is reported through onDisplayFailed as INTERNAL_ERROR.
            callback?.onDisplayFailed(CloudXError(CloudXErrorCode.INTERNAL_ERROR, e.message ?: "Unknown error"))
            return false
        }
    }

    companion object
}
