package com.raltavo.entertainment.freeringtone

import ads.AdManager
import app.res.InjectedApplication
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import app.config2.ConfigManager
import app.prefs2.AppPreferencesHelper
import app.ringtone.dao.RingtoneDao
import app.tracking.EventTracker
import app.util.HomeViewModel
import billing.BillingManager
import storage.LocalStorage
import com.raltavo.entertainment.freeringtone.model.CommonInfo

/**
 * The application: holds the app-wide objects that app.res.ApplicationFieldInjector writes and
 * hands them to code that has no injection of its own.
 */
open class MainApplication : InjectedApplication() {
    /**
     * The injector writes these before use; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adManager: AdManager

    lateinit var preferencesHelper: AppPreferencesHelper

    lateinit var billingManager: BillingManager

    lateinit var commonInfoConfig: ConfigManager<CommonInfo>

    lateinit var eventTracker: EventTracker

    lateinit var userAgent: String

    lateinit var apiKey: String

    lateinit var ringtoneDao: RingtoneDao

    lateinit var homeViewModel: HomeViewModel

    /** Builds the workers that take injected values (@HiltWorker); WorkManager builds the others itself. */
    lateinit var workerFactory: WorkerFactory

    override fun onCreate() {
        super.onCreate()
        // Set first, so code run by the steps below can already reach getInstance().
        instance = this
        // AppPrefs is opened before anything that reads the settings.
        AppPrefs.init(this, getPrefsName())
        app.util.DeviceInfo2.init(this)
        // The work library's own start-up entry is not merged into this manifest.
        if (!WorkManager.isInitialized()) WorkManager.initialize(this, Configuration.Builder().setWorkerFactory(workerFactory).build())
    }

    fun getAppConfigStore(): ConfigManager<CommonInfo> = commonInfoConfig

    fun getAppPreferences(): AppPreferencesHelper = preferencesHelper

    /** The app's key for its config host, and the stored country ("OT" until one is known). */
    fun getAppToken(): String = apiKey
    fun getCountryCode(): String = preferencesHelper.country

    /** The main screen's navigation, registered by the screen that hosts it while it exists. */
    var appController: AppController? = null

    companion object {
        /** The running application (the earlier app version reads it as App.instance). */
        @get:JvmName("instanceValue")
        lateinit var instance: MainApplication
            /**
             * Only onCreate sets it; reading it before onCreate throws.
             */
            private set

        /**
         * JvmStatic, so Java can call MainApplication.getInstance() without Companion.
         */
        @JvmStatic
        fun getInstance(): MainApplication = instance

        /** The SharedPreferences file of AppPrefs, named after its class as the app's other stores are. */
        @JvmStatic
        fun getPrefsName(): String = AppPrefs::class.java.simpleName
    }

    /** The key-value store of the earlier app version. */
    val localStorage: LocalStorage by lazy { LocalStorage(this) }

    // G1 (the first app version's screens) ----------------------------------------------------
    /** Readies what the first app version's screens read: the settings, and with [reload] the lists loaded again off the main thread. */
    fun prepare(reload: Boolean) {
        // AppPrefs is opened only when missing, so a second call keeps the open store.
        if (AppPrefs.getInstance() == null) AppPrefs.init(this, getPrefsName())
        // Both loads run one after the other on one new thread, and prepare returns at once.
        if (reload) Thread {
            com.raltavo.entertainment.commons.data.MoreAppRepository.getMoreApps(true)
            NotifyRepository.loadCollections()
        }.start()
    }

    // G2 (the earlier app version's screens, on App) ---------------------------------------------
    /** The earlier version's name for the app session. */
    val appSession: HomeViewModel
        get() = homeViewModel

    /** The earlier version's name for the event tracker. */
    val eventTrackingManager: EventTracker
        get() = eventTracker
}
