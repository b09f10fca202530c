/*
 * Pairs a nullable Ringtone list, empty by default, with a mutable isLoadMore flag.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import java.util.ArrayList

data class HomePage(
    val ringtones: List<Ringtone>? = ArrayList(),
    var isLoadMore: Boolean = false
)
