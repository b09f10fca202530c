/*
 * Single callback a component implements to fill a MainApplication's injected fields.
 */
package app.res;

import com.raltavo.entertainment.freeringtone.MainApplication;

public interface ApplicationInjector {
    void injectApplication(MainApplication application);
}
