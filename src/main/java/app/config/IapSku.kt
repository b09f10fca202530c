package app.config

/**
 * The plans a VIP screen offers: the monthly pack, the yearly pack with or without its free trial,
 * and the yearly sale-off pack.
 */
enum class IapSku {
    MONTHLY,
    YEARLY,
    /**
     * YEAR_TRIAL is the yearly plan with its free trial; YEARLY is the same plan without it.
     */
    YEAR_TRIAL,
    YEAR_SALE,
}
