package app.config2

import android.content.Context
import android.os.SystemClock
import app.tracking.EventTracker
import app.util.AppLog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.tp.config.model.BaseCommonInfo
import com.tp.config.model.IpInformation
import com.tp.tracking.event.COUNTRY_TYPE
import com.tp.tracking.event.ConfigFrom
import com.tp.tracking.event.StatusType
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Holds the app's remote "common info" config as an instance of the given class; until a config
 * arrives it holds that class's defaults. fetchConfig also works out the user's country.
 */
class ConfigManager<T : BaseCommonInfo>(
    context: Context,
    private val eventTracker: EventTracker,
    private val clazz: Class<T>,
) {
    /**
     * Reflection: T needs a no-argument constructor, or this throws when the manager is created.
     */
    var commonInfo: T = clazz.getDeclaredConstructor().newInstance()
        private set

    /**
     * The fallback region until loadCountry finishes.
     */
    private var countryCode = RegionSettings.fallbackRegionCode

    fun getCountryCode(): String = countryCode

    /** The config now held (its class's defaults until one is fetched). */
    fun getConfig(): T = commonInfo

    /** The app id sent with API requests (the session's key, as the "AppId" binding gives it). */
    fun getAppId(): String = com.raltavo.entertainment.freeringtone.MainApplication.getInstance().homeViewModel.secretKey

    /**
     * Looks the country up at ipInfoUrl, falling back to the given countryCode, and calls
     * onCountryLoaded; then reads the config JSON under configKey from Remote Config
     * (defaultConfig when it has none), parses it into commonInfo, hands the JSON to onFetched
     * (which reads the config's country lists against the country) and calls onServerReady.
     * Both steps report their outcome to the event tracker. appKey, token,
     * supportTp and appToken are what the app's own config host takes; this build reads Remote
     * Config only.
     */
    @Suppress("UNUSED_PARAMETER")
    fun fetchConfig(
        configKey: String,
        appKey: String,
        token: String,
        supportTp: Boolean,
        appToken: String,
        countryCode: String,
        onFetched: (String) -> Unit,
        defaultConfig: String,
        defaults: Map<String, Any>,
        onCountryLoaded: () -> Unit,
        onServerReady: () -> Unit,
    ) {
        // Taken before the country lookup, so the config's reported time includes it.
        val start = SystemClock.elapsedRealtime()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setDefaultsAsync(defaults)
        // Country first, then Remote Config: onFetched reads the country lists against a country
        // already set.
        loadCountry(countryCode) {
            onCountryLoaded()
            fetchRemote(remoteConfig, configKey, defaultConfig, start, onFetched, onServerReady)
        }
    }

    private fun fetchRemote(
        remoteConfig: FirebaseRemoteConfig, configKey: String, defaultConfig: String, start: Long,
        onFetched: (String) -> Unit, onServerReady: () -> Unit,
    ) {
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            val remote = if (task.isSuccessful) remoteConfig.getString(configKey) else ""
            // A failed fetch or a blank key falls back to defaultConfig.
            val json = remote.ifBlank { defaultConfig }
            // REMOTE needs a successful fetch that activated new values and a non-blank key.
            // Values left active by an earlier fetch (result false) count as DEFAULT.
            val from = if (task.isSuccessful && task.result == true && remote.isNotBlank()) ConfigFrom.REMOTE else ConfigFrom.DEFAULT
            // Gson gives null for empty input; a null or unreadable config keeps the previous
            // commonInfo and is reported as not loaded.
            val parsed = try {
                Gson().fromJson(json, clazz)
            } catch (e: RuntimeException) {
                AppLog.logError(e, "ConfigManager: config $configKey unreadable")
                null
            }
            if (parsed != null) commonInfo = parsed
            eventTracker.trackLoadConfig(from, parsed != null, SystemClock.elapsedRealtime() - start)
            // onFetched gets the JSON even when it could not be parsed.
            onFetched(json)
            onServerReady()
        }
    }

    private fun loadCountry(fallback: String, onLoaded: () -> Unit) {
        val start = SystemClock.elapsedRealtime()
        fun finish(country: String?) {
            val found = !country.isNullOrBlank()
            // A found country is uppercased ("us" becomes "US"); a blank fallback gives way to the
            // region default.
            countryCode = if (found) country!!.uppercase() else fallback.ifBlank { RegionSettings.fallbackRegionCode }
            RegionSettings.setRegionCode(countryCode)
            eventTracker.trackLoadCountry(COUNTRY_TYPE.IPINFO, if (found) StatusType.OK else StatusType.NOK,
                SystemClock.elapsedRealtime() - start)
            // Runs on OkHttp's worker thread, so onCountryLoaded and the Remote Config fetch start
            // there.
            onLoaded()
        }
        httpClient.newCall(Request.Builder().url(ipInfoUrl).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = finish(null)

            override fun onResponse(call: Call, response: Response) {
                // use() closes the response. A non-2xx status, unreadable JSON or a missing
                // country all give null, and the fallback is used.
                val country = response.use {
                    if (!it.isSuccessful) return@use null
                    runCatching { Gson().fromJson(it.body?.string(), IpInformation::class.java)?.country }.getOrNull()
                }
                finish(country)
            }
        })
    }

    companion object {
        /** Where the country comes from; the start and tests point it at the stand-in server. */
        var ipInfoUrl = "https://ipinfo.io/json"

        private val httpClient = OkHttpClient()
    }
}
