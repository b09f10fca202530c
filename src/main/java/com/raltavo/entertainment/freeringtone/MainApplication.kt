package com.raltavo.entertainment.freeringtone

import android.app.Application
import app.config2.ConfigManager
import app.prefs2.AppPreferencesHelper
import com.raltavo.entertainment.freeringtone.model.CommonInfo

/**
 * The application: holds the app-wide objects that app.res.ApplicationFieldInjector writes and
 * hands them to code that has no injection of its own.
 */
class MainApplication : Application() {
    lateinit var preferencesHelper: AppPreferencesHelper

    lateinit var commonInfoConfig: ConfigManager<CommonInfo>

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun getAppConfigStore(): ConfigManager<CommonInfo> = commonInfoConfig

    fun getAppPreferences(): AppPreferencesHelper = preferencesHelper

    companion object {
        private lateinit var instance: MainApplication

        @JvmStatic
        fun getInstance(): MainApplication = instance
    }
}
