package adservices.version

import android.content.Context
import android.util.Log

object AdServicesLoader {
    /**
     * Executes the provided lazy object if AdServices is available.
     *
     * Logs and returns null if AdServices is unavailable.
     */
    inline fun <T> runIfAvailable(context: Context, tag: String, manager: (Context) -> T): T? {
        // Only NoClassDefFoundError is caught, which is what a missing adservices library gives at
        // class load; any other failure from manager propagates.
        try {
            return manager(context)
        } catch (error: NoClassDefFoundError) {
            Log.d(
                tag,
                "Unable to find adservices code, check manifest for uses-library tag, " +
                        "versionS=${SdkExtensionVersions.getLegacyExtensionVersion()}",
            )
            return null
        }
    }
}
