/*
 * Holds billing, sale-off, subscription and signed-in account state in the "billing_pref"
 * preference file, exposed as delegated properties of BasePreferences. Callers reach one shared
 * presenter through getOrCreate. Every property read or assignment goes straight to
 * SharedPreferences under its fixed key, so values survive restarts and are seen by every holder
 * of the presenter.
 */
package billing.prefs

import android.content.Context

class BillingPresenter(context: Context) : BasePreferences(context, "billing_pref") {
    companion object {
        /**
         * Created on the first getOrCreate call. The Context from that call is the one kept, and
         * contexts passed later are ignored.
         */
        private var instance: BillingPresenter? = null

        fun getOrCreate(context: Context): BillingPresenter {
            if (instance == null) {
                instance = BillingPresenter(context)
            }
            return instance!!
        }

        /** The earlier app version's name for [getOrCreate]. */
        fun getInstance(context: Context): BillingPresenter = getOrCreate(context)
    }

    /**
     * Each prefKey is written literally, so renaming a property keeps its stored data, while
     * changing a key string orphans the old value. Keys must stay distinct, or two properties
     * overwrite each other.
     */
    var lastCheckUserSubscription by longPref(prefKey = "lastCheckUserSubscription", defaultValue = 0)
    /**
     * The key "isActiveSaleOff" differs from the property name. The default is true, so sale-off
     * counts as active until false is stored.
     */
    var isActiveSaleOffFromConfig by booleanPref(prefKey = "isActiveSaleOff", defaultValue = true)
    var runningSaleOff by booleanPref(prefKey = "isSaleOff", defaultValue = false)
    var lastSaleOffTime by longPref(prefKey = "lastSaleOffTime", defaultValue = 0)
    var isActiveViewVIPUser by booleanPref(prefKey = "active_view_vip", defaultValue = false)
    var isUserCareSaleOff by booleanPref(prefKey = "user_care_sale_off", defaultValue = false)
    var isVip by booleanPref(prefKey = "isVip", defaultValue = false)
    var isPendingSaleOffAlert by booleanPref(prefKey = "pending_sale_off_alert", defaultValue = false)
    /**
     * Stored under "bySkuType", not "buySkuType". A read with nothing stored returns "none".
     */
    var buySkuType by stringPref(prefKey = "bySkuType", defaultValue = "none")
    var typeShowUI by intPref(prefKey = "typeShowUI", defaultValue = 0)
    /**
     * Read from preferences on every access, so a value saved by saveIapServerUrl replaces the
     * default for all later reads.
     */
    var iAPServer by stringPref(prefKey = "iAPServer", defaultValue = "https://iap.example/iap-subcription/rest/")
    var showNotificationRemind by booleanPref(prefKey = "showNotificationRemind", defaultValue = true)
    var showUiTryFree by booleanPref(prefKey = "showUiTryFree", defaultValue = false)
    var rateSaleOff by intPref(prefKey = "rateSaleOff", defaultValue = 0)
    var purchaseTokenPost by stringPref(prefKey = "purchaseTokenPost", defaultValue = "")
    var skuPost by stringPref(prefKey = "skuPost", defaultValue = "")
    var activeUntilMilliSecIap by longPref(prefKey = "activeUntilMilliSecIap", defaultValue = 0)
    var isLogoutAccount by booleanPref(prefKey = "isLogoutAccount", defaultValue = false)
    var languageCode by stringPref(prefKey = "languageCode", defaultValue = "")
    var saleOffTimeHoliday by longPref(prefKey = "saleOffTimeHoliday", defaultValue = 0)
    var lastSaleOffTimeHoliday by longPref(prefKey = "lastSaleOffTimeHoliday", defaultValue = 0)
    var pendingConsumableSku by stringPref(prefKey = "pendingConsumableSku", defaultValue = "")
    /**
     * Defaults to -1, so a stored 0 can be told apart from a count that was never written.
     */
    var countRequestParkRemind by intPref(prefKey = "count_request_park_remind", defaultValue = -1)
    var pendingRingtoneId by stringPref(prefKey = "pendingRingtoneId", defaultValue = "")
    var lastTrackedAdjustPurchaseToken by stringPref(prefKey = "last_tracked_adjust_purchase_token", defaultValue = "")
    var lastRequestOrderId by stringPref(prefKey = "lastRequestOrderId", defaultValue = "")

    fun saveIapServerUrl(url: String) {
        iAPServer = url
    }

    // The signed-in account's stored identity; DialogConfirmDeleteAccount blanks it after a
    // successful account deletion (with isLogoutAccount = true).
    var userName by stringPref(prefKey = "userName", defaultValue = "")
    var userEmail by stringPref(prefKey = "userEmail", defaultValue = "")
    /**
     * Reads 0 until a user id has been stored.
     */
    var userId by intPref(prefKey = "userId", defaultValue = 0)

    // The earlier app version's flags: the VIP dialog's countdown runs once after a sale-off
    // broadcast was read, and the free-trial badge hides once the trial screen was shown.
    var hasReadBroadcast by booleanPref(prefKey = "hasReadBroadcast", defaultValue = false)
    var freeTrialShowed by booleanPref(prefKey = "freeTrialShowed", defaultValue = false)
    /** The user segment chosen at the age step (1 or 2 for the first two segments, else 0). */
    var userSegment by intPref(prefKey = "userSegment", defaultValue = 0)
}
