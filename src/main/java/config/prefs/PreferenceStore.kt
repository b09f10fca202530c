/*
 * Provides Kotlin property delegates over one SharedPreferences file, "Config_Preferences", which
 * every subclass shares. A subclass creates a PrefProperty per key (stringPref covers strings) and
 * delegates a var to it. Reads and writes go straight to the file, with each write committed
 * synchronously.
 */
package config.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

@SuppressLint("ApplySharedPref")
abstract class PreferenceStore(context: Context) {

    /**
     * Opening the file waits until the first read or write, so constructing a store does no file
     * work.
     */
    private val preferencesLazy = lazy {
        context.getSharedPreferences("Config_Preferences", Context.MODE_PRIVATE)
    }

    private val preferences: SharedPreferences by preferencesLazy

    fun stringPref(prefKey: String?, defaultValue: String?): PrefProperty<String> =
        PrefProperty(prefKey, defaultValue, PrefType.String)


    abstract class KeyedPref<T>(val key: String?)

    /**
     * When the key is null, the delegated property's name serves as the key, and getValue, its
     * catch branch and setValue all repeat that rule. defaultValue must match type, since each
     * branch casts it to the getter's parameter type.
     */
    inner class PrefProperty<T>(prefKey: String?, private val defaultValue: T?, private val type: PrefType) :
        KeyedPref<T>(prefKey) {

        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            try {
                @Suppress("UNCHECKED_CAST")
                return preferences.run {
                    val key = key ?: property.name
                    when (type) {
                        PrefType.String -> getString(key, defaultValue as String?)
                        PrefType.Int -> getInt(key, defaultValue as Int)
                        PrefType.Float -> getFloat(key, defaultValue as Float)
                        PrefType.Boolean -> getBoolean(key, defaultValue as Boolean)
                        PrefType.Long -> getLong(key, defaultValue as Long)
                        PrefType.StringSet -> getStringSet(key, defaultValue as Set<String>)
                    } as T
                }
            } catch (e: ClassCastException) {
                // A value of another type is stored under the key: drop it and fall back to the default
                preferences.edit()
                    .remove(key ?: property.name)
                    .commit()
                @Suppress("UNCHECKED_CAST")
                return defaultValue as T
            }
        }


        // Every branch calls commit, which writes to disk before returning, matching the
        // ApplySharedPref suppression on the class.
        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
            preferences.edit().let {
                val key = key ?: property.name
                when (type) {
                    PrefType.String -> it.putString(key, value as String?).commit()
                    PrefType.Int -> it.putInt(key, value as Int).commit()
                    PrefType.Float -> it.putFloat(key, value as Float).commit()
                    PrefType.Boolean -> it.putBoolean(key, value as Boolean).commit()
                    PrefType.Long -> it.putLong(key, value as Long).commit()
                    PrefType.StringSet -> it.putStringSet(key, value as Set<String>).commit()
                }
            }
        }
    }

    enum class PrefType {
        String, Int, Float, Boolean, Long, StringSet;
    }
}
