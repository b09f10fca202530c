/*
 * Mood entry holding an id string, a name, and Int icon, banner and background values.
 */
package com.raltavo.entertainment.freeringtone.data.model

data class MoodRingtoneModel(
        val idMood: String,
        val name: String,
        val icon: Int,
        val banner: Int,
        val background: Int
)
