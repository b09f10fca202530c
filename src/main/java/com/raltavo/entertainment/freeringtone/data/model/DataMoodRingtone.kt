/*
 * Gson-mapped grouping of Ringtone lists by mood, one list per JSON key; each @SerializedName maps
 * a lowercase key such as peacemood onto a camel-case property.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.SerializedName
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

data class DataMoodRingtone(
    @SerializedName("peacemood") val peaceMoods: List<Ringtone>,
    @SerializedName("relaxmood") val relaxMoods: List<Ringtone>,
    @SerializedName("happymood") val happyMoods: List<Ringtone>,
    @SerializedName("energymood") val energyMoods: List<Ringtone>,
    @SerializedName("lovingmood") val lovingMoods: List<Ringtone>,
    @SerializedName("feelsmood") val feelsMoods: List<Ringtone>,
)
