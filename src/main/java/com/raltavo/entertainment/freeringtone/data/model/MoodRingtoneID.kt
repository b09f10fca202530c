/*
 * A fixed set of six moods, each carrying the identifier string held in mood.
 */
package com.raltavo.entertainment.freeringtone.data.model

enum class MoodRingtoneID(val mood: String) {
    MOOD_PEACE("peacemood"),
    MOOD_HAPPY("happymood"),
    MOOD_ENERGY("energymood"),
    MOOD_LOVE("lovingmood"),
    MOOD_FEEL("feelsmood"),
    MOOD_RELAX("relaxmood")
}
