package io.cloudx.sdk.internal.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The SharedPreferences where consent platforms store the IAB strings (IABTCF_*, IABUSPrivacy_String,
 * IABGPP_*): the app's default preferences file, "<package>_preferences".
 */
internal fun Context.createIabSharedPreferences(): SharedPreferences =
    applicationContext.getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
