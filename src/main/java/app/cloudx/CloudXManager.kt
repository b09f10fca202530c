/*
 * Bridges ad events to the CloudX SDK and to Firebase Analytics through one shared singleton
 * holding an init flag and an optional analytics handle. initialize obtains the analytics handle
 * and then starts the SDK, reporting the outcome through onComplete. reportRevenue forwards paid
 * events to CloudX and asks the SDK directly whether it is ready, not the local flag.
 * trackImpression and trackImpressionForAd write Firebase ad_impression events, and they log
 * nothing unless initialize managed to obtain the analytics handle.
 */
package app.cloudx

import android.content.Context
import android.os.Bundle
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.libraries.ads.mobile.sdk.common.j_2
import com.google.firebase.analytics.FirebaseAnalytics
import io.cloudx.sdk.CloudX
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXInitializationConfiguration
import io.cloudx.sdk.CloudXInitializationListener
import io.cloudx.sdk.CloudXLogLevel
import io.cloudx.sdk.CloudXRevenueData
import io.cloudx.sdk.CloudXRevenuePlatform
import io.cloudx.sdk.CloudXRevenuePrecision
import io.cloudx.sdk.CloudXSdkConfiguration
import kotlin.math.max

/**
 * CloudX SDK Manager for initializing the SDK and reporting revenue / impressions.
 *
 * 设计目标：
 * - 拥有自己的初始化生命周期（initialize / isInitialized）
 * - 提供 reportRevenue(...)：将各个广告（AdMob/AppLovin/第三方）的收益转给 CloudX
 * - 提供 trackImpression(...)：向 Firebase Analytics 上报统一字段（ad_platform, ad_source, ad_format, ad_unit_name, value, currency）
 * - 提供 trackImpressionForAd(...)：如果你手上有 CloudX 的 CloudXAd，可直接调用让它自动取字段
 */
object CloudXManager {

    /**
     * Set true when the SDK is found already initialized or onInitialized fires, and false on
     * onInitializationFailed; a blank key or a thrown exception leaves it unchanged. Only
     * isInitialized() reads it.
     */
    private var isInitialized = false

    /** 懒初始化 Firebase Analytics */
    private var analytics: FirebaseAnalytics? = null

    /**
     * 初始化 CloudX SDK
     *
     * @param context Application context
     * @param appKey 应用的 CloudX App Key（不传则使用 ConfigStore2.apiKey）
     * @param onComplete 初始化完成回调（true=成功，false=失败）
     */
    fun initialize(
        context: Context,
        appKey: String = ConfigStore2.apiKeyPrimary,
        onComplete: ((Boolean) -> Unit)? = null
    ) {
        // 确保 Analytics 可用
        if (analytics == null) {
            // Runs before the early returns below, so even a repeat call or a blank key still
            // enables trackImpression. On failure analytics stays null and every later
            // trackImpression silently skips logging.
            try {
                analytics = FirebaseAnalytics.getInstance(context.applicationContext)
            } catch (e: Throwable) {
                TrackingLog.warnTagged("CloudXManager", "CloudXManager ---> Failed to initialize FirebaseAnalytics: ${e.message}")
            }
        }

        // 若 SDK 已初始化，直接回调并返回
        if (CloudX.isInitialized()) {
            this.isInitialized = true
            TrackingLog.debug("CloudXManager ---> CloudX is already initialized.")
            onComplete?.invoke(true)
            return
        }
        // Checked after the SDK state, so a blank key still reports true when the SDK was already
        // initialized elsewhere.
        if (appKey.isBlank()) {
            TrackingLog.warnTagged("CloudXManager", "CloudXManager ---> CloudX appKey is empty, skip initialization.")
            onComplete?.invoke(false)
            return
        }
        try {
            CloudX.setMinLogLevel(CloudXLogLevel.DEBUG)
            // Success or failure normally arrives later through the listener; a synchronous throw
            // goes to the catch and reports false instead.
            CloudX.initialize(
                context,
                CloudXInitializationConfiguration.builder(appKey).build(),
                object : CloudXInitializationListener {
                    override fun onInitialized(configuration: CloudXSdkConfiguration) {
                        isInitialized = true
                        TrackingLog.debug("CloudXManager ---> CloudX SDK initialized successfully")
                        onComplete?.invoke(true)
                    }

                    override fun onInitializationFailed(cloudXError: CloudXError) {
                        isInitialized = false
                        TrackingLog.warnTagged("CloudXManager", "CloudXManager ---> Failed to initialize CloudX SDK: ${cloudXError.message}")
                        onComplete?.invoke(false)
                    }
                }
            )
        } catch (e: Throwable) {
            TrackingLog.warnTagged("CloudXManager", "CloudXManager ---> Exception initializing CloudX SDK: ${e.message}")
            onComplete?.invoke(false)
        }
    }

    /** 初始化状态获取 */
    fun isInitialized(): Boolean = isInitialized

    /** 将 AdMob 的 precisionType 映射为 CloudX 的精度枚举 */
    private fun mapPrecision(precisionType: Any?): CloudXRevenuePrecision {
        // Compares the value's uppercased toString, so "precise" and "PRECISE" both give EXACT,
        // while null or any unlisted text gives UNDEFINED.
        return when (precisionType?.toString()?.uppercase()) {
            "PRECISE" -> CloudXRevenuePrecision.EXACT
            "ESTIMATED" -> CloudXRevenuePrecision.ESTIMATED
            "PUBLISHER_PROVIDED" -> CloudXRevenuePrecision.PUBLISHER_DEFINED
            else -> CloudXRevenuePrecision.UNDEFINED
        }
    }

    /**
     * 将第三方广告收益上报给 CloudX
     * @param platform 所属平台（默认为 ADMOB）
     * @param adValue AdMob 回调中的收益
     * @param adFormat 广告类型字符串
     * @param adUnitId 对应的 adUnitId
     * @param responseInfo 响应信息，用于取 network/instance
     * @return 是否成功提交到 CloudX
     */
    fun reportRevenue(
        platform: CloudXRevenuePlatform = CloudXRevenuePlatform.ADMOB,
        adValue: AdValue,
        adFormat: String,
        adUnitId: String,
        responseInfo: ResponseInfo?,
    ): Boolean {
        // Without an initialized SDK the event is dropped and false returned; nothing is queued
        // for later.
        if (!CloudX.isInitialized()) return false
        return try {
            // With no loaded adapter info, networkName falls back to "admob" and the placement id
            // is null.
            val info: j_2? = responseInfo?.loadedAdapterResponseInfo
            // Micros are converted to currency units, e.g. valueMicros 1,250,000 becomes revenue
            // 1.25 in adValue.currencyCode.
            val data = CloudXRevenueData.builder(
                platform = platform,
                revenue = adValue.valueMicros / 1_000_000.0,
                adFormat = adFormat
            )
                .currencyCode(adValue.currencyCode)
                .precision(mapPrecision(adValue.precisionType))
                .networkName(info?.name ?: "admob")
                .adUnitId(adUnitId)
                .thirdPartyAdPlacementId(info?.id)
                .build()
            // The return value is the SDK's own acceptance result, passed straight back to the
            // caller.
            val ok = CloudX.reportRevenueData(data)
            TrackingLog.debug("CloudXManager ---> Reported Google paid event to CloudX: $ok, adFormat=$adFormat, adUnit=$adUnitId, rev=${adValue.valueMicros / 1_000_000.0}")
            return ok
        } catch (e: Throwable) {
            // Any Throwable, from the builder or the SDK, turns into false rather than
            // propagating.
            TrackingLog.warnTagged("CloudXManager", "CloudXManager ---> Failed to report Google paid event to CloudX: ${e.message}")
            return false
        }
    }

    /**
     * 上报 Firebase 展示（ad_impression）
     *
     * @param revenue 本次展示收益，单位：美元
     * @param network 广告来源（AppLovin/Facebook/AdMob 等）
     * @param adUnitId 广告单元 ID
     */
    fun trackImpression(revenue: Double, network: String?, adUnitId: String?, adFormat: String) {
        try {
            val bundle = Bundle().apply {
                putString("ad_platform", "cloudx")           // 统一常量
                // A null network or adUnitId is sent as an empty string, so the keys are always
                // present.
                putString("ad_source", network ?: "")         // 统一用 ad_source 放第三方/广告来源
                putString("ad_format", adFormat)
                putString("ad_unit_name", adUnitId ?: "")
                // Negative revenue is clamped, e.g. -0.5 is sent as 0.0. Currency is always USD,
                // whatever the source currency.
                putDouble("value", max(0.0, revenue))
                putString(FirebaseAnalytics.Param.CURRENCY, "USD")
            }

            // When analytics is null nothing is sent, but the debug line below is still written.
            analytics?.logEvent("ad_impression", bundle)

            TrackingLog.debug("CloudXManager ---> Tracked Firebase ad_impression: format=$adFormat, unit=$adUnitId, network=$network, rev=$revenue USD")
        } catch (e: Exception) {
            // Only Exception is caught here, unlike the Throwable catches above, so Errors reach
            // the caller.
            TrackingLog.error("CloudXManager ---> Error tracking Firebase impression: ${e.message}", e)
        }
    }

    /**
     * 只依赖 CloudXAd 自动取字段的便捷方法
     *
     * @param cloudXAd CloudX 返回的 Ad 对象（拿它取 revenue/networkName/adUnitId）
     * @param adFormat 由调用方传入的广告格式
     * @param fallbackAdUnitId 若 cloudXAd.adUnitId 为空，兜底使用
     */
    fun trackImpressionForAd(cloudXAd: CloudXAd?, adFormat: String, fallbackAdUnitId: String?) {
        if (cloudXAd == null) {
            TrackingLog.warnTagged("CloudXManager", "CloudXManager ---> cloudXAd is null, skip Firebase impression tracking")
            return
        }
        // A blank ad unit id on the ad falls back to fallbackAdUnitId, then to empty, e.g. "" with
        // fallback "u1" gives "u1".
        val unit = if (cloudXAd.adUnitId.isNotBlank()) cloudXAd.adUnitId else (fallbackAdUnitId ?: "")

        trackImpression(
            revenue = cloudXAd.revenue,
            network = cloudXAd.networkName,
            adUnitId = unit,
            adFormat = adFormat,
        )
    }
}
