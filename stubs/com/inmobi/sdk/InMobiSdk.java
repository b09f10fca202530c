// Stand-in for the InMobi SDK (com.inmobi; not served by any registry): only what the CloudX InMobi adapter calls.
package com.inmobi.sdk;

import android.content.Context;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

public final class InMobiSdk {
    public enum LogLevel { NONE, ERROR, DEBUG }

    private static volatile String accountId;
    private static volatile String token;
    private static volatile LogLevel logLevel = LogLevel.ERROR;
    private static volatile JSONObject gdprConsent;

    private InMobiSdk() {}

    /** Keeps the account, mints this session's token and completes without an error. */
    public static void init(Context context, String account, JSONObject consentObject, SdkInitializationListener listener) {
        token = account + ":" + UUID.randomUUID();
        accountId = account;
        if (consentObject != null) gdprConsent = consentObject;
        if (listener != null) listener.onInitializationComplete(null);
    }

    public static boolean isSDKInitialized() {
        return accountId != null;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    /** This session's token; null before init. */
    public static String getToken(Map<String, String> extras, String keywords) {
        return token;
    }

    public static void setPartnerGDPRConsent(JSONObject consent) {
        gdprConsent = consent;
    }
}
