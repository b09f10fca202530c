package app.config

/** Which VIP screen [billing.BillingManager.openIapScreen] opens. */
enum class IapScreenType {
    /**
     * Renaming a constant changes what name() and valueOf() return.
     */
    MAIN,
    TRY_FREE,
    SALE_OFF,
    CONTENT_VIP,
}
