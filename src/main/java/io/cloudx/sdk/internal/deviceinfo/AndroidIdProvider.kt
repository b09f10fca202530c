/*
 * Reads Settings.Secure.ANDROID_ID lazily, once per provider, with instances obtained through
 * ContextSingleton.
 */
package io.cloudx.sdk.internal.deviceinfo

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import io.cloudx.sdk.internal.util.ContextSingleton

@SuppressLint("HardwareIds")
class AndroidIdProvider(private val context: Context) {

    val androidId by lazy {
        // A null lookup becomes an empty string, so androidId is never null.
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    companion object {
        private val singleton = ContextSingleton { AndroidIdProvider(it) }
        fun instance(context: Context) = singleton.get(context)
    }
}
