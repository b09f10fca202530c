/*
 * Four subscription offer kinds as a plain enum with no extra data.
 */
package app.request

enum class SubscriptionOffer {
    MONTH_TRIAL, MONTH_BASE, VIP_HAS_CREDIT, DOWNSELL_ITEM
}
