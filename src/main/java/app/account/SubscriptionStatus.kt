package app.account

import logging.Logger2

/**
 *
 * @property [primaryKey] Primary key.
 * @property [subscriptionStatusJson] Serialized subscription status.
 * @property [email] Current email
 * @property [sku] Current Sku id
 * @property [purchaseToken] Current purchase token
 * @property [isEntitlementActive] True when user has access based on this Purchase.
 * @property [willRenew] True when the user is set to renew this subscription at the
 * next renewal.
 * @property [activeUntilMillisec] When to expire, in milliseconds. 0 if unknown.
 * @property [isFreeTrial] True when the user is in free trial.
 * @property [isGracePeriod] True when the user is in a grace period.
 * @property [isAccountHold] True when the user is in an account hold.
 * @property [isPaused] True when the user is in a pause.
 * @property [autoResumeTimeMillis] The time when the subscription will resume if the user has set
 * their subscription to auto resume.
 */
data class SubscriptionStatus(
  val primaryKey: Int = 0,
  val subscriptionStatusJson: String? = null,
  var isLocalPurchase: Boolean = false,
  val email: String? = null,
  val sku: String,
  var purchaseToken: String,
  var isEntitlementActive: Boolean = false,
  var willRenew:  Boolean = false,
  var activeUntilMillisec: Long = 0L,
  var isFreeTrial: Boolean = false,
  val isGracePeriod: Boolean = false,
  val isAccountHold: Boolean = false,
  val isPaused: Boolean = false,
  var autoResumeTimeMillis: Long = 0L,
  var cancelReason: String = "",
  var startTimeMillis: Long = 0L,
  var orderId: String = "",
  var message: String = "",
  var status: Int = 0,
) {
  /**
   * Both builders map nullable server fields to the same defaults: false, 0L or an empty string.
   */
  companion object {
    /**
     * Build a [SubscriptionStatus] from a [UserSubscription].
     *
     * @param userSubscription
     *
     * @return [SubscriptionStatus]
     */
    fun fromUserSubscription(userSubscription: UserSubscription): SubscriptionStatus {
      // Only sku and purchaseToken go through the constructor, because they have no defaults.
      return SubscriptionStatus(
        sku = userSubscription.skuId,
        purchaseToken = userSubscription.purchaseToken
      ).apply {
        // Server-built statuses are never marked local.
        isLocalPurchase = false
        isEntitlementActive = userSubscription.isVIP
        // A missing autoRenewing is treated as not renewing.
        willRenew = userSubscription.autoRenewing ?: false
        // A null expiry becomes 0L, which the property docs read as unknown.
        activeUntilMillisec = userSubscription.expiryTimeMillis ?: 0L
        // Only paymentState 2 sets the free-trial flag; any other value or null leaves it false.
        isFreeTrial = userSubscription.paymentState == 2
        autoResumeTimeMillis = userSubscription.autoResumeTimeMillis ?: 0L
        cancelReason = userSubscription.cancelReason ?: ""
        orderId = userSubscription.orderId ?: ""
        startTimeMillis = userSubscription.startTimeMillis ?: 0L
        // This path has no envelope, so message and status are reset to their defaults.
        message = ""
        status = 0
      }.also { Logger2.log("appInfo set userSubscription: ${userSubscription.orderId}") }
    }


    /**
     * Build a [SubscriptionStatus] from a [SubscriptionModel].
     *
     * @param userSubscription
     *
     * @return [SubscriptionStatus]
     */
    fun fromSubscriptionModel(userSubscription: SubscriptionModel): SubscriptionStatus {
      // Same mapping as fromUserSubscription, applied to the wrapped data.
      return SubscriptionStatus(
        sku = userSubscription.data.skuId,
        purchaseToken = userSubscription.data.purchaseToken
      ).apply {
        isLocalPurchase = false
        isEntitlementActive = userSubscription.data.isVIP
        willRenew = userSubscription.data.autoRenewing ?: false
        activeUntilMillisec = userSubscription.data.expiryTimeMillis ?: 0L
        isFreeTrial = userSubscription.data.paymentState == 2
        autoResumeTimeMillis = userSubscription.data.autoResumeTimeMillis ?: 0L
        cancelReason = userSubscription.data.cancelReason ?: ""
        orderId = userSubscription.data.orderId ?: ""
        startTimeMillis = userSubscription.data.startTimeMillis ?: 0L
        // Unlike fromUserSubscription, this keeps the envelope's status and message.
        status = userSubscription.status
        message = userSubscription.message
      }.also { Logger2.log("appInfo set userSubscription: ${userSubscription.data.orderId}") }
    }
  }
}
