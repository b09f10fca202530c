/*
 * Static setters that store a dependency into one field of a MainApplication, one field per
 * method. Each only assigns its argument, with no null check. Go by the assigned field rather than
 * the method name: injectHandler fills adManager, injectExecutor billingManager, injectClient
 * eventTracker and injectConfig ringtoneDao.
 */
package app.res;

import ads.AdManager;

import app.config2.ConfigManager;
import app.prefs2.AppPreferencesHelper;
import app.ringtone.dao.RingtoneDao;
import app.tracking.EventTracker;
import app.util.HomeViewModel;

import billing.BillingManager;

import com.raltavo.entertainment.freeringtone.MainApplication;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;

import javax.inject.Named;

public final class ApplicationFieldInjector {
    public static void injectWorkerFactory(MainApplication instance, androidx.work.WorkerFactory workerFactory) {
        instance.workerFactory = workerFactory;
    }

    public static void injectHandler(MainApplication instance, AdManager adManager) {
        instance.adManager = adManager;
    }

    public static void injectPreferences(MainApplication instance, AppPreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }

    public static void injectRepository(MainApplication instance, HomeViewModel homeViewModel) {
        instance.homeViewModel = homeViewModel;
    }

    public static void injectExecutor(MainApplication instance, BillingManager billingManager) {
        instance.billingManager = billingManager;
    }

    public static void injectCommonInfo(MainApplication instance, ConfigManager<CommonInfo> commonInfoConfig) {
        instance.commonInfoConfig = commonInfoConfig;
    }

    public static void injectClient(MainApplication instance, EventTracker eventTracker) {
        instance.eventTracker = eventTracker;
    }

    /**
     * This method and injectApiKey both take a plain String. Only this one carries the
     * HeaderUserAgent name, so a caller holding both strings must not swap them.
     */
    @Named("HeaderUserAgent")
    public static void injectUserAgent(MainApplication instance, String userAgent) {
        instance.userAgent = userAgent;
    }

    public static void injectApiKey(MainApplication instance, String apiKey) {
        instance.apiKey = apiKey;
    }

    public static void injectConfig(MainApplication instance, RingtoneDao ringtoneDao) {
        instance.ringtoneDao = ringtoneDao;
    }
}
