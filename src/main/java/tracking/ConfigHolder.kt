/*
 * Stores tracking settings in a private SharedPreferences file and exposes them through one
 * process-wide instance; init must run before getInstance, since reading the unset lateinit field
 * throws.
 */
package tracking

import android.content.Context
import android.content.SharedPreferences
import com.tp.tracking.event.AgeUser

class ConfigHolder(context: Context) {

    private val prefs : SharedPreferences = context.getSharedPreferences("tp_event_tracking_pref", Context.MODE_PRIVATE)

    /**
     * Each access calls prefs.edit() and yields a fresh Editor, so a write and its commit must be
     * chained on one access.
     */
    private val editor:SharedPreferences.Editor
    get() = prefs.edit()
    fun getAgeUser() : Int? {
        return getInteger("age_user_personal",AgeUser.AGE_NONE.value)
    }

    fun getInteger(key: String, defaultValue: Int?): Int? {
        return try {
            // contains is checked first so that an absent key yields the nullable defaultValue
            // rather than getInt's -1.
            if (prefs.contains(key)) prefs.getInt(key, -1) else defaultValue
        } catch (e: ClassCastException) {
            defaultValue
        }

    }



    fun getString(key: String, defaultValue: String?): String? {
        return try {
            prefs.getString(key, defaultValue)
        } catch (e: ClassCastException) {
            defaultValue
        }

    }

    fun setAgeUser(age: AgeUser) {
        editor.putInt("age_user_personal",age.value).commit()
    }

    companion object{
        private lateinit var sInstance : ConfigHolder

        fun getInstance() : ConfigHolder{
            return sInstance
        }

        fun init(context: Context) : ConfigHolder{
            sInstance = ConfigHolder(context)
            return getInstance()
        }
    }

}
