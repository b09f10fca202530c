// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk; not served by any registry): only what the CloudX Pangle adapter calls.
package com.bytedance.sdk.openadsdk.api.init;

public final class PAGConfig {
    private static volatile String userData;
    private static volatile int appIconId;

    final String appId;
    final boolean debugLog;

    private PAGConfig(Builder builder) {
        appId = builder.appId;
        debugLog = builder.debugLog;
    }

    /** Mediation user data sent with the next requests. */
    public static void setUserData(String data) {
        userData = data;
    }

    public static void setAppIconId(int iconId) {
        appIconId = iconId;
    }

    public static final class Builder {
        private String appId;
        private boolean debugLog;

        public Builder appId(String appId) { this.appId = appId; return this; }

        public Builder debugLog(boolean debugLog) { this.debugLog = debugLog; return this; }

        public Builder setUserData(String data) { userData = data; return this; }

        /** The ad exchange id, which the stand-in does not use. */
        public Builder setAdxId(String adxId) { return this; }

        public Builder supportMultiProcess(boolean support) { return this; }

        public PAGConfig build() { return new PAGConfig(this); }
    }
}
