package ab

import app.account.UserSubscription

/**
 * The account's subscription as the account screen shows it; Subscribed carries the IAP server's
 * record of it (UserSubscription, which the session holds as uiState).
 */
sealed class SubscriptionState {
    /**
     * Only Subscribed carries data; Expired, Pending and Free are single shared objects, so
     * compare them with `is` or `==`.
     */
    class Subscribed(val info: UserSubscription) : SubscriptionState()

    object Expired : SubscriptionState()

    object Pending : SubscriptionState()

    object Free : SubscriptionState()
}

// The earlier version's reads of a subscription record.

/** The plan: its product id (e.g. one with "month" or "year" in it). */
fun UserSubscription.planType(): String = skuId

/**
 * The store's order id; it is null when the record has none.
 */
fun UserSubscription.orderId(): String? = orderId

/** When the subscription started, in milliseconds. */
fun UserSubscription.registrationDate(): Long? = startTimeMillis

/** When the subscription ends, in milliseconds. */
fun UserSubscription.expirationDate(): Long? = expiryTimeMillis

/** When it was last bought: the start of the current subscription period. */
fun UserSubscription.lastPurchaseTime(): Long? = startTimeMillis
