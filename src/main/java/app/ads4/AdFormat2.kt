/*
 * Maps a raw format string to its enum entry, ignoring case, and falls back to UNKNOWN when no
 * entry matches.
 */
package app.ads4

enum class AdFormat2(val rawValue: String) {
    NATIVE("native"),
    INTER("inter"),
    OPEN_AD("openad"),
    BANNER("banner"),
    REWARD("reward"),
    REWARD_INTER("rewardInter"),
    UNKNOWN("unknown");

    companion object {
        fun fromRawValue(value: String): AdFormat2 {
            // For example "Banner" or "BANNER" yields BANNER.
            return entries.firstOrNull { it.rawValue.equals(value, ignoreCase = true) } ?: UNKNOWN
        }
    }
}
