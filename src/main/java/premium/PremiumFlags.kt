package premium

/** The earlier version's app-wide purchase flag: whether the user has bought the app (home sets it from the billing state). */
object PremiumFlags {
    /**
     * Held in memory only, so it is false after each process start until home sets it.
     */
    var isPurchased = false
}
