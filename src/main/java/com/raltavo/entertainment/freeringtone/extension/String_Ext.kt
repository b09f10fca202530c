/*
 * Captures a reified generic type as a Gson reflection Type.
 */
package com.raltavo.entertainment.freeringtone.extension

import com.google.gson.reflect.TypeToken

inline fun <reified T> fromJson(): java.lang.reflect.Type {
    return object : TypeToken<T>() {}.type
}
