/*
 * Backs typed Kotlin properties with one SharedPreferences file per subclass. A subclass declares
 * properties such as `var x by booleanPref(...)`, and each factory builds a PrefProperty that
 * holds a key, a default and a PrefType. On every read or write, the delegate resolves its key and
 * takes the lazily opened shared file. It then picks the matching typed getter or putter from the
 * PrefType, so no value is cached outside SharedPreferences itself.
 */
package billing.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * prefsName picks the file name. When it is null, the runtime subclass's simple name is used
 * instead, so subclasses with different class names get separate files.
 */
abstract class BasePreferences(
    context: Context,
    private val prefsName: String?
) {

    /**
     * Trì hoãn mở SharedPreferences tới lần truy cập đầu tiên (thuộc tính được ủy quyền lần đầu đọc/ghi)
     */
    private val prefs by lazy { context.openPreferences(this) }

    /**
     * The first call, from any delegate, triggers the lazy open, and all delegates of one instance
     * then share that SharedPreferences object.
     */
    private fun getPreferences(): SharedPreferences = prefs

    /**
     * Tạo một boolean preference với khóa [prefKey] và giá trị mặc định [defaultValue]
     */
    fun booleanPref(prefKey: String? = null, defaultValue: Boolean): PrefProperty<Boolean> =
        PrefProperty(prefKey, defaultValue, PrefType.Boolean)

    fun intPref(prefKey: String? = null, defaultValue: Int): PrefProperty<Int> =
        PrefProperty(prefKey, defaultValue, PrefType.Int)

    fun longPref(prefKey: String? = null, defaultValue: Long): PrefProperty<Long> =
        PrefProperty(prefKey, defaultValue, PrefType.Long)

    /**
     * The default may be null, in which case a key that was never stored reads back as null.
     */
    fun stringPref(prefKey: String? = null, defaultValue: String?): PrefProperty<String> =
        PrefProperty(prefKey, defaultValue, PrefType.String)

    /**
     * Lớp đại diện cho khóa dùng trong SharedPreferences
     */
    abstract class PrefKey<T>(private val key: String?) {
        fun getKey(): String? {
            return key
        }
    }

    /**
     * Delegate property quản lý đọc/ghi dữ liệu vào SharedPreferences
     */
    inner class PrefProperty<T>(
        prefKey: String?,
        private val defaultValue: T?,
        private val type: PrefType
    ) : PrefKey<T>(prefKey) {

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
            val preferences = getPreferences()
            // A null key falls back to the property name, so `var isVip by
            // booleanPref(defaultValue = false)` reads the key "isVip".
            val key = getKey() ?: property.name
            // The branch is chosen by type, not by T, so the PrefType must match the declared
            // property type or the casts throw ClassCastException at runtime.
            return when (type) {
                PrefType.String -> preferences.getString(key, defaultValue as String?) as T?
                PrefType.Int -> preferences.getInt(key, defaultValue as Int) as T?
                PrefType.Float -> preferences.getFloat(key, defaultValue as Float) as T?
                PrefType.Boolean -> preferences.getBoolean(key, defaultValue as Boolean) as T?
                PrefType.Long -> preferences.getLong(key, defaultValue as Long) as T?
                PrefType.StringSet -> preferences.getStringSet(key, defaultValue as Set<String>) as T?
            }
        }

        @Suppress("UNCHECKED_CAST")
        @SuppressLint("CommitPrefEdits")
        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
            // Every assignment opens its own editor and calls apply() on it, so the in-memory
            // value changes at once and the disk write happens in the background.
            val preferences = getPreferences().edit()
            val key = getKey() ?: property.name

            when (type) {
                PrefType.String -> preferences.putString(key, value as String?).apply()
                PrefType.Int -> preferences.putInt(key, value as Int).apply()
                PrefType.Float -> preferences.putFloat(key, value as Float).apply()
                PrefType.Boolean -> preferences.putBoolean(key, value as Boolean).apply()
                PrefType.Long -> preferences.putLong(key, value as Long).apply()
                PrefType.StringSet -> preferences.putStringSet(key, value as Set<String>).apply()
            }
        }
    }

    /**
     * Các kiểu dữ liệu được lưu trong SharedPreferences
     */
    enum class PrefType {
        String,
        Int,
        Float,
        Boolean,
        Long,
        StringSet,
    }

    private companion object {
        /**
         * Mở SharedPreferences cho [BasePreferences].
         *
         * @return Đối tượng SharedPreferences để truy cập dữ liệu.
         */
        fun Context.openPreferences(c: BasePreferences): SharedPreferences =
            getSharedPreferences((c.prefsName ?: c::class.java.simpleName), Context.MODE_PRIVATE)
    }
}
