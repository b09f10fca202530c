package app.binding;

import ads.AdManager;

import app.config2.ConfigManager;

import com.raltavo.entertainment.freeringtone.model.CommonInfo;

/**
 * Same shape as PrimaryBinder, but targets IntroFragment fields; nothing is checked or copied.
 */
public final class SecondaryBinder {
    public static void setPrimaryTarget(IntroFragment target, AdManager adManager) {
        target.adManager = adManager;
    }

    /**
     * Overwrites any provider already set; the last call wins.
     */
    public static void setInfoList(IntroFragment target, ConfigManager<CommonInfo> configManager) {
        target.commonInfoProvider = configManager;
    }
}
