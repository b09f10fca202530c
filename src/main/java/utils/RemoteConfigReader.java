package utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Reads one value of Firebase Remote Config (its in-app default when nothing was fetched). */
public final class RemoteConfigReader {
    private RemoteConfigReader() {}

    public static String read(String key) {
        // A key with neither a fetched nor a default value reads as an empty string, never null.
        return FirebaseRemoteConfig.getInstance().getString(key);
    }
}
