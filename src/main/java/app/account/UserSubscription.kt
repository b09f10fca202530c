package app.account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Unlike UserData, most fields default to zero, false or empty strings rather than null. Only
 * Kotlin constructor calls use these defaults. Gson can build the object without the constructor,
 * so a missing key can still yield null, even in the non-null skuId, purchaseToken and isVIP.
 * Equality and copy() cover every field, including the mutable orderId.
 */
data class UserSubscription(

    @SerializedName("userId")
    @Expose
     val userId: Long? = 0,

    @SerializedName("orderId")
    @Expose
    var orderId: String? = "",//A unique order identifier for the subscription.

    @SerializedName("skuId")
    @Expose
    val skuId: String = "",//The sku id associated with subscription

    @SerializedName("packageName")
    @Expose
    val packageName: String? = "",

    @SerializedName("priceCurrencyCode")
    @Expose
    val priceCurrencyCode: String? = "",//Currency code for the subscription price.

    @SerializedName("linkedPurchaseToken")
    @Expose
    val linkedPurchaseToken: String? = "",//The purchase token of the old subscription.

    @SerializedName("purchaseToken")
    @Expose
    val purchaseToken: String = "",//The purchase token generated to identify this purchase.

    @SerializedName("acknowledgementState")
    @Expose
    val acknowledgementState: Int? = 0,//The acknowledgement state of the subscription product.

    @SerializedName("startTimeMillis")
    @Expose
    val startTimeMillis: Long? = 0,

    @SerializedName("expiryTimeMillis")
    @Expose
    val expiryTimeMillis: Long? = 0,

    @SerializedName("autoResumeTimeMillis")
    @Expose
    val autoResumeTimeMillis: Long? = 0,

    @SerializedName("autoRenewing")
    @Expose
    val autoRenewing: Boolean? = false,

    @SerializedName("paymentState")
    @Expose
    val paymentState: Int? = 0,

    @SerializedName("cancelReason")
    @Expose
    val cancelReason: String? = "",

    @SerializedName("currentTimeMillis")
    @Expose
    val currentTimeMillis: Long? = 0,

    @SerializedName("isVIP")
    @Expose
    val isVIP: Boolean = false,

)
