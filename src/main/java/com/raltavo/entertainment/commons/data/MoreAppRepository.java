package com.raltavo.entertainment.commons.data;

import com.raltavo.entertainment.commons.model.MoreApp;
import com.raltavo.entertainment.freeringtone.AppHelper;
import com.raltavo.entertainment.freeringtone.AppPrefs;
import com.raltavo.entertainment.freeringtone.ConfigKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * The maker's other apps that the app recommends, from the ringtone server ("moreapps"). Only a
 * reload asks the server (on the calling thread); otherwise the list last loaded is given.
 */
public class MoreAppRepository {
    /**
     * volatile, so a list loaded on one thread is seen on others; it is replaced whole, never
     * changed in place.
     */
    private static volatile List<MoreApp> cache = new ArrayList<>();

    public static List<MoreApp> getMoreApps(boolean reload) {
        if (reload) {
            String json = AppHelper.getText(AppPrefs.getInstance().getServer() + "moreapps");
            if (json != null) {
                try {
                    // Gson reports bad JSON as runtime exceptions, caught below; a failed request,
                    // a parse error or a null parse leaves the previous list.
                    List<MoreApp> apps = ConfigKeys.getGson().fromJson(json, new com.google.gson.reflect.TypeToken<List<MoreApp>>() {}.getType());
                    if (apps != null) cache = apps;
                } catch (RuntimeException e) {
                    AppHelper.logException(e);
                }
            }
        }
        // Returns a copy, so callers may change it without touching the cache.
        return new ArrayList<>(cache);
    }

    public static boolean isEmpty(List<MoreApp> apps) {
        return apps == null || apps.isEmpty();
    }
}
