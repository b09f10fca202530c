/*
 * Supplies the fixed SDK version name "1.2.1" and formats a version into a user-agent string.
 */
package app.ads3

import ads_mobile_sdk.eq

class VersionInfo {

    companion object {
        fun getSdkVersionName(): String {
            val currentFlavor = eq.a
            return buildString {
                append(1)
                append('.')
                append(2)
                append('.')
                append(1)
            }
        }

        /**
         * For example, "1.2.1" becomes "afma-sdk-a-v1.2.1".
         */
        fun formatUserAgentVersion(gmaVersion: String): String = "afma-sdk-a-v$gmaVersion"
    }
}
