/*
 * Exposes country name, city, region and server as String properties stored in the shared
 * preference file. A single instance is created lazily and handed out by obtain.
 */
package config.prefs

import android.content.Context

class LocationPrefs(context: Context) : PreferenceStore(context) {

    companion object {
        private var instance: LocationPrefs? = null

        fun obtain(context: Context): LocationPrefs {
            if (instance == null) {
                instance = LocationPrefs(context)
            }
            return instance!!
        }
    }

    /**
     * Country falls back to "OT" when nothing is stored, while the other three fall back to an
     * empty string.
     */
    private val countryNameProp = stringPref("COUNTRY_NAME", "OT")

    private val cityProp = stringPref("city", "")

    private val regionProp = stringPref("region", "")

    private val serverProp = stringPref("SERVER", "")

    var countryName: String by countryNameProp

    var city: String by cityProp

    var region: String by regionProp

    var server: String by serverProp

}
