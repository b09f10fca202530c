/*
 * Connects the app to the Adjust SDK and mirrors its attribution into ConfigStore2. initAdjust
 * first seeds network, campaign and adgroup with "Unattributed", then starts the SDK in production
 * mode. After that, both the attribution-change listener and the one-off attribution query pass
 * through consumeAttributionData, which normalises the values, stores them along with the device
 * adid and posts true to readyState. trackAdRevenue and trackPlayStoreSubscription forward ad
 * revenue and Play Store subscriptions to Adjust and log each call through TrackingLog.
 */
package app.adjust

import android.app.Application
import android.os.Build
import androidx.lifecycle.MutableLiveData
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustPlayStoreSubscription
import com.adjust.sdk.LogLevel
import com.google.android.libraries.ads.mobile.sdk.common.AdValue

object AdjustManager {

    /**
     * The shown code only ever posts true to this, never false; postValue lets SDK callbacks set
     * it from any thread.
     */
    val readyState = MutableLiveData<Boolean>()

    fun trackAdRevenue(adValue: AdValue) {
        try {
            // Each call builds a fresh, unretained scope, so nothing cancels it; the surrounding
            // catch only sees failures from launching, not from inside the coroutine.
            CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                reportAdRevenue(
                    adValue
                )
                TrackingLog.e(TAG, "====>AdjustManager trackAdRevenue success " +
                        "token: YOUR_EVENT_TOKEN " +
                        " revenue: ${adValue.valueMicros.toDouble() / 1_000_000}" +
                        " ${adValue.currencyCode} , version = ${Build.VERSION.RELEASE}")
            }
        } catch (e: Exception) {
            TrackingLog.error("$TAG ${e.message}", e)
        }
    }

    private fun reportAdRevenue(ad: AdValue) {
        val adRevenue = AdjustAdRevenue("admob_sdk")
        // The revenue is converted from micros to whole units, for example 1,500,000 micros
        // becomes 1.5 in the ad's currency.
        adRevenue.setRevenue(ad.valueMicros.toDouble() / 1_000_000, ad.currencyCode)
        TrackingLog.e(TAG, "====>AdjustManager trackingRevenueDefault " +
                "revenue: ${ad.valueMicros.toDouble() / 1_000_000} ${ad.currencyCode}")
        Adjust.trackAdRevenue(adRevenue)
    }

    fun initAdjust(application: Application) {
        // Readers of ConfigStore2 see these placeholders until the first attribution callback
        // overwrites them.
        val unAttributedString = "Unattributed"
        //set default value
        ConfigStore2.network = unAttributedString
        ConfigStore2.campaign = unAttributedString
        ConfigStore2.adgroup = unAttributedString

        val config = AdjustConfig(
            application,
            "YOUR_ADJUST_APP_TOKEN",
            AdjustConfig.ENVIRONMENT_PRODUCTION
        )

        config.setOnAttributionChangedListener { data ->
            consumeAttributionData(data)
            TrackingLog.e(
                TAG,
                "AdjustManager ====> Adjust attribution changed: ${data.network} - ${data.campaign}"
            )
        }

        // Change the log level.
        config.setLogLevel(LogLevel.VERBOSE)

        Adjust.initSdk(config)
        // This query delivers the current attribution whether or not it ever changes, while the
        // listener above covers later changes.
        Adjust.getAttribution { data ->
            consumeAttributionData(data)
            // The adid callback here sets readyState to true, as consumeAttributionData does, so
            // the final value does not depend on which callback runs last.
            setupAdid()
            TrackingLog.e(
                TAG,
                "====> AdjustManager attribution ${data.network} - ${data.campaign}"
            )
        }

        TrackingLog.e(TAG, "====>AdjustManager initAdjust success")
    }

    private fun consumeAttributionData(data: AdjustAttribution) {
        // A null or blank network is stored as "Unavailable".
        var network = data.network ?: ""
        if (network.isBlank()) {
            network = unavailableString
        }
        // The match is a case-insensitive substring check, so "Organic" and "Google Organic
        // Search" both count as organic.
        val isOrganic = network.lowercase().contains(organicString)
        // For example, network "Organic" with a null campaign yields campaign "Organic", while
        // network "Facebook" with an empty campaign yields "Unavailable".
        val campaign = resolveOptimValue(data.campaign, network, isOrganic)
        val adgroup = resolveOptimValue(data.adgroup, network, isOrganic)
        //update values
        ConfigStore2.network = network
        ConfigStore2.campaign = campaign
        ConfigStore2.adgroup = adgroup
        // A null or empty adid is stored as "Unattributed".
        Adjust.getAdid { adid ->
            ConfigStore2.adid = adid.orDefault("Unattributed")
            readyState.postValue(true)
        }
        // readyState is posted at once, without waiting for the adid callback above, so observers
        // can see true before the adid is stored.
        readyState.postValue(true)
    }

    private fun setupAdid() {
        Adjust.getAdid { adid ->
            onAdidLoaded(adid)
        }
    }

    /**
     * The adid is stored exactly as received, with no orDefault fallback.
     */
    private fun onAdidLoaded(adid: String) {
        ConfigStore2.adid = adid
        readyState.postValue(true)
        TrackingLog.e(TAG, "AdjustManager ====> get device adid: $adid")
    }

    fun trackPlayStoreSubscription(
        priceMicros: Long,
        currency: String,
        sku: String,
        orderId: String,
        signature: String,
        purchaseToken: String,
        purchaseTime: Long = System.currentTimeMillis(),
        callbackParams: Map<String, String>? = null,
        partnerParams: Map<String, String>? = null
    ) {
        try {
            // The price stays in micros, unlike trackAdRevenue, which converts to whole units
            // before sending.
            val subscription = AdjustPlayStoreSubscription(
                priceMicros,
                currency,
                sku,
                orderId,
                signature,
                purchaseToken
            )

            // Set purchase time
            subscription.setPurchaseTime(purchaseTime)

            // Add optional callback parameters
            callbackParams?.forEach { (key, value) ->
                subscription.addCallbackParameter(key, value)
            }

            // Add optional partner parameters
            partnerParams?.forEach { (key, value) ->
                subscription.addPartnerParameter(key, value)
            }

            // Track the subscription
            Adjust.trackPlayStoreSubscription(subscription)

            TrackingLog.e(
                TAG,
                "====> AdjustManager trackPlayStoreSubscription success: " +
                        "sku: $sku, orderId: $orderId " +
                        " , priceMicros: $priceMicros, currency: $currency, purchaseTime: $purchaseTime"
            )
        } catch (e: Exception) {
            TrackingLog.error("$TAG ${e.message}", e)
        }
    }

    /**
     * Only null or "" fall back to the default; a blank string such as " " is kept as it is.
     */
    fun String?.orDefault(default: String): String = this.takeUnless {
        isNullOrEmpty()
    } ?: default

    // Helper method for attribution data
    private fun resolveOptimValue(
        value: String?,
        network: String,
        isOrganic: Boolean
    ): String {
        // A non-blank value wins, then the network name for organic installs, and otherwise
        // "Unavailable".
        return when {
            !value.isNullOrBlank() -> value
            isOrganic -> network
            else -> unavailableString
        }
    }

    private const val TAG = "AdjustManager"
    private const val unavailableString = "Unavailable"
    private const val organicString = "organic"

}
