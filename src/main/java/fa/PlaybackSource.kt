package fa

/** Where the earlier app version's ringtone playback was started from, as tracked for the player. */
enum class PlaybackSource {
    /**
     * The nested types below are separate enums, not values of this one.
     */
    HOME, DOWNLOADED, FAVORITE, CATEGORY, COLLECTION, PREMIUM, TREND, HOT100, NEW, SEARCH;

    /** How the current ringtone came to play: chosen, or moved on to by auto-next. */
    enum class PlaybackSourceType { NONE, AUTO_NEXT }

    /** The account server's statuses the account screens compare a result's text with. */
    enum class Status(val value: String) { NOT_FOUND("NOT_FOUND") }
}
