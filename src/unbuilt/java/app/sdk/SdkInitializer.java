/*
 * Contract for an SDK: reports its version, runs initialization and exposes settings.
 */
package app.sdk;

import pg.SdkSettings;

public interface SdkInitializer {

    String getVersion();

    void initialize();

    SdkSettings getSettings();
}
