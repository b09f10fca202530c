/*
 * Reads the ANDROID_ID secure setting through the given context's content resolver.
 */
package app.config

import android.content.Context
import android.provider.Settings

object DeviceId {

    fun getAndroidId(mContext: Context): String {
        return Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
