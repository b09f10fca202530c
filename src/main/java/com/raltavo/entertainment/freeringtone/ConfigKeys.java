package com.raltavo.entertainment.freeringtone;

import com.google.gson.Gson;

/**
 * Built-in server settings and the JSON converter the app sends and reads its data with.
 */
public class ConfigKeys {
    public static final String DEFAULT_SERVER = "https://api.example/minringtone/rest/";
    public static final String DEFAULT_STORAGE = "https://storage.example/ringtone/";
    public static final String DEFAULT_NOTIFY_SERVER = "https://notify.example/";

    /**
     * One Gson for the whole app; a Gson instance may be shared between threads.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /** The setting that holds the user's country code. */
    public static final String COUNTRY_KEY = "country_code";

    private static final ConfigKeys INSTANCE = new ConfigKeys();

    public static ConfigKeys getInstance() {
        return INSTANCE;
    }

    /** A text of the exit dialog, taken from the settings, else from the app's texts. */
    public static class Text {
        private final String text;

        Text(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private static String setting(String key, int defaultRes) {
        MainApplication app = MainApplication.getInstance();
        // The built-in text is read on every call, so it follows the device language.
        return AppPrefs.getInstance().getString(key, app.getString(defaultRes));
    }

    public Text getTitle() {
        return new Text(setting("exit_title", R.string.exit_title_g1));
    }

    /** The message, with the app's name put in place of the format's %s. */
    public Text getMessage(String format) {
        String message = setting("exit_message", R.string.exit_message_g1);
        // A message without %s is shown as kept, without the app's name.
        return new Text(message.contains("%s") ? String.format(message, MainApplication.getInstance().getString(R.string.app_name)) : message);
    }

    /** The link the exit dialog offers: the app's store page unless the settings name another. */
    public String getLink() {
        // When no link is kept, the package name is returned, e.g.
        // com.raltavo.entertainment.freeringtone.
        return AppPrefs.getInstance().getString("exit_link", MainApplication.getInstance().getPackageName());
    }
}
