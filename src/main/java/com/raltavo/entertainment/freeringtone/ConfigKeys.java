package com.raltavo.entertainment.freeringtone;

import com.google.gson.Gson;

/**
 * Built-in server settings and the JSON converter the app sends and reads its data with.
 */
public class ConfigKeys {
    public static final String DEFAULT_SERVER = "https://api.example/minringtone/rest/";
    public static final String DEFAULT_STORAGE = "https://storage.example/ringtone/";
    public static final String DEFAULT_NOTIFY_SERVER = "https://notify.example/";

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
