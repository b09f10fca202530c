package purchase

/** The purchase behaviour a user profile reports, by its number (its place in this list). */
enum class PurchasingBehavior {
    /**
     * The number is the ordinal, so reordering or inserting entries changes the number a profile
     * reports.
     */
    BLOCK_ADS, TRIAL_CANCELED;

    val value: Int get() = ordinal
}
