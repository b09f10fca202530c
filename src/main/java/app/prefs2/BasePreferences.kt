package app.prefs2

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * This class provide basic functionality for settings-classes to deal with
 * SharedPreferences in a more efficient way. It has enough of boilerplate code but is still good
 * for long-term setting projects.
 *
 * **HOW TO USE:**
 * 1. Extend BasePreferences into your settings-class
 * 2. Pass context to super constructor to initialize prefs for current module
 * 3. Put `by` delegated properties into your settings-class
 *
 * **ATTENTION!**
 * - you should know that Shared Preferences methods aren't atomic and we're not able to provide the same access to the same
 * SP file in multiple processes;
 * - if we will need to use your class frequently, it would be a good idea to update it into a  `Singleton` or perform some
 * threading optimization;
 * - all `by` delegated properties leads to reading data on `get` and writing data on `set` operations;
 * - please, place all instances of PrefProperty `by` delegations at the top of the file, before any other lines of code
 * (same as for constants), to improve code readability
 *
 *
 * **USAGE PATTERN:**
 *
 * ```
 * internal class SomeModuleSettings @Inject constructor(context: Context) : BasePreferences(context, null) {
 *
 *      // delegates
 *      private val myInt by intPref("pref-key", 0)
 *      private val myStr by stringPref("pref-key", "")
 *      var useView2 by booleanPref("useView2", true)
 *
 *      // usage
 *      if (myStr == "someState" || myInt == Constants.someValue) useView2 = true
 * }
 * ```
 */
@SuppressLint("ApplySharedPref")
abstract class BasePreferences(context: Context, private val prefsName: String?) {

    // todo: choose the right context for creating - ui, application, activity, fragment
    private val preferences: SharedPreferences by lazy {
        // The file opens on first property access, not in the constructor. With no prefsName, the
        // runtime subclass's simple name names the file, so renaming that class starts an empty
        // file.
        context.getSharedPreferences(prefsName ?: javaClass.simpleName, Context.MODE_PRIVATE)
    }

    /**
     * Creates `PrefProperty` for each base **primitive** Java type (`Boolean`, `Int`, `Long`,
     * `String`, `Set[String]`).
     *
     * @param prefKey is key for value inside the SharedPreferences
     * @param defaultValue if there are no data for the `prefKey`
     * @return [PrefProperty] * delegation > on `get` method returns data inside `prefKey`
     * field, on `set` method overwrites data
     */
    fun booleanPref(prefKey: String?, defaultValue: Boolean) = PrefProperty(prefKey, defaultValue, PreferenceType.Boolean)

    fun intPref(prefKey: String?, defaultValue: Int) = PrefProperty(prefKey, defaultValue, PreferenceType.Int)
    fun longPref(prefKey: String?, defaultValue: Long) = PrefProperty(prefKey, defaultValue, PreferenceType.Long)

    /**
     * With a null key, the key falls back to the property name; a missing value reads as the
     * default, "" unless given.
     */
    fun stringPref(prefKey: String? = null, defaultValue: String = "") =
        PrefProperty(prefKey, defaultValue, PreferenceType.String)

    fun stringSetPref(prefKey: String? = null, defaultValue: MutableSet<String> = HashSet()) =
        PrefProperty(
            prefKey,
            defaultValue,
            PreferenceType.StringSet
        )


    /**
     * Class for generation `by` delegates.
     *
     * @param prefKey is key that is used in `SharedPreferences`; the property name when null.
     */
    inner class PrefProperty<T>(
        prefKey: String?,
        private val defaultValue: T,
        private val type: PreferenceType
    )
            : PreferenceKey<T>(prefKey) {
        /**
         * Returns data from `preferences` depending on [type].
         */
        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            // ClassCastException arises when the stored value's type differs from the one
            // requested, e.g. a key once written as Int and now read as String.
            return try {
                val prefs = preferences
                // With a null prefKey, the property name is the stored key, so renaming the
                // property loses its data.
                val name = prefKey ?: property.name
                when (type) {
                    PreferenceType.String -> prefs.getString(name, defaultValue as String?) as T
                    PreferenceType.Int -> prefs.getInt(name, defaultValue as Int) as T
                    PreferenceType.Float -> prefs.getFloat(name, defaultValue as Float) as T
                    PreferenceType.Boolean -> prefs.getBoolean(name, defaultValue as Boolean) as T
                    PreferenceType.Long -> prefs.getLong(name, defaultValue as Long) as T
                    PreferenceType.StringSet -> prefs.getStringSet(name, defaultValue as Set<String>) as T
                }
            } catch (e: ClassCastException) {
                // Removing the stale entry keeps later reads from throwing again; commit() writes
                // synchronously before the default is returned.
                preferences.edit().remove(prefKey ?: property.name).commit() // the type for that key was changed - leads to CCE
                defaultValue
            }
        }

        /**
         * Changes data stored in `preferences` by the key.
         */
        @Suppress("UNCHECKED_CAST")
        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            // Each assignment commits its own editor synchronously, so every set is one blocking
            // disk write.
            val editor = preferences.edit()
            val name = prefKey ?: property.name
            // Every branch yields the same Editor, so the when expression itself carries the
            // commit() call.
            when (type) {
                // Passing null to putString removes the key, so the next read returns the default.
                PreferenceType.String -> editor.putString(name, value as String?)
                PreferenceType.Int -> editor.putInt(name, value as Int)
                PreferenceType.Float -> editor.putFloat(name, value as Float)
                PreferenceType.Boolean -> editor.putBoolean(name, value as Boolean)
                PreferenceType.Long -> editor.putLong(name, value as Long)
                PreferenceType.StringSet -> editor.putStringSet(name, value as Set<String>)
            }.commit()
        }
    }


    abstract class PreferenceKey<T>(val prefKey: String?)

    // Value types that a PrefProperty can read and write
    enum class PreferenceType {
        /**
         * A new constant needs a branch in both when expressions in PrefProperty, or they no
         * longer compile.
         */
        String, Int, Float, Boolean, Long, StringSet
    }
}
