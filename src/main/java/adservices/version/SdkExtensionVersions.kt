package adservices.version

import android.os.Build
import android.os.ext.SdkExtensions

object SdkExtensionVersions {

    /**
     * Get the version of the module which provides the AdServices classes.
     */
    fun getAdServicesVersion(): Int {
        // SdkExtensions.AD_SERVICES is only queried on Tiramisu and later; older releases report
        // 0.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            CurrentExtensionVersion.getVersion()
        } else {
            0
        }
    }

    /**
     * Get the extension version on [Build.VERSION_CODES.S] and [Build.VERSION_CODES.S_V2] devices;
     * 0 on any other release.
     */
    fun getLegacyExtensionVersion(): Int {
        // Only S and S_V2 report an extension version here; Tiramisu and later return 0, so
        // callers there should use getAdServicesVersion.
        return when (Build.VERSION.SDK_INT) {
            Build.VERSION_CODES.S,
            Build.VERSION_CODES.S_V2,
            -> {
                Extension31Version.getVersion()
            }
            else -> 0
        }
    }

    /**
     * Each call sits in its own nested object so the release-specific SdkExtensions call is
     * resolved only when its branch runs.
     */
    private object Extension31Version {
        fun getVersion(): Int {
            return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S)
        }
    }

    private object CurrentExtensionVersion {
        fun getVersion(): Int {
            return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES)
        }
    }
}
