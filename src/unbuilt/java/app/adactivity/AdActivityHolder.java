/*
 * Holds a static, nullable launcher, unset until something assigns it.
 */
package app.adactivity;

import androidx.annotation.Nullable;

public abstract class AdActivityHolder {
    @Nullable
    public static AdActivityLauncher launcher = null;
}
