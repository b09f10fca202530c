/*
 * Injects an AdManager and a CommonInfo ConfigManager into an Intro3Fragment by assigning its
 * fields directly, with no null checks.
 */
package app.binding;

import ads.AdManager;

import app.config2.ConfigManager;

import com.raltavo.entertainment.freeringtone.model.CommonInfo;

public final class PrimaryBinder {
    public static void setPrimaryTarget(Intro3Fragment target, AdManager adManager) {
        target.adManager = adManager;
    }

    public static void setInfoList(Intro3Fragment target, ConfigManager<CommonInfo> configManager) {
        target.commonInfoProvider = configManager;
    }
}
