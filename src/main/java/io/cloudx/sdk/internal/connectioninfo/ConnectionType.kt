package io.cloudx.sdk.internal.connectioninfo

import android.telephony.TelephonyManager

/**
 * Represents the type of network connection detected on the device.
 *
 * Maps to ORTB `connectiontype`:
 * - 0 = Unknown
 * - 1 = Ethernet
 * - 2 = WIFI
 * - 3 = MobileUnknown
 * - 4 = Mobile2g
 * - 5 = Mobile3g
 * - 6 = Mobile4g
 * - 7 = Mobile5g
 */
internal enum class ConnectionType {
    /**
     * Connection type cannot be determined.
     */
    Unknown,

    /**
     * Fixed line Ethernet connection (TRANSPORT_ETHERNET).
     */
    Ethernet,

    /**
     * Wi-Fi network connection (TRANSPORT_WIFI).
     */
    WIFI,

    /**
     * Mobile network detected but specific type unavailable or permission restricted.
     */
    MobileUnknown,

    /**
     * 2G mobile network connection (GPRS, EDGE, CDMA, 1xRTT, IDEN, GSM).
     */
    Mobile2g,

    /**
     * 3G mobile network connection (UMTS, HSDPA, HSUPA, HSPA, HSPAP, EVDO, EHRPD, TD_SCDMA).
     */
    Mobile3g,

    /**
     * 4G mobile network connection (LTE).
     */
    Mobile4g,

    /**
     * 5G mobile network connection (NR). ORTB spec value 7.
     */
    Mobile5g;

    /**
     * IWLAN is Wi-Fi calling carried over a cellular-capable stack, so it cannot be assigned a
     * mobile generation.
     */
    companion object {
        /**
         * Maps an Android [TelephonyManager] network type constant to a [ConnectionType].
         *
         * - 2G bearers (GPRS, EDGE, CDMA, 1xRTT, IDEN, GSM) → [Mobile2g].
         * - 3G bearers (UMTS, EVDO_0/A/B, HSDPA, HSUPA, HSPA, EHRPD, HSPAP, TD_SCDMA) → [Mobile3g].
         * - LTE → [Mobile4g].
         * - NR → [Mobile5g].
         * - `NETWORK_TYPE_UNKNOWN`, IWLAN and any other value → [MobileUnknown]
         *   (we definitely have a mobile link, we just can't classify the tech).
         *
         * @param networkType The network type constant from [TelephonyManager].
         * @return The corresponding [ConnectionType].
         */
        fun fromNetworkType(networkType: Int): ConnectionType = when (networkType) {
            // 2G: GPRS, EDGE, CDMA, 1xRTT, IDEN, GSM — all map to Mobile2g.
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_GSM -> Mobile2g
            // 3G: EVDO_0/A/B, UMTS, HSDPA, HSUPA, HSPA, EHRPD, HSPAP, TD_SCDMA.
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> Mobile3g
            // 4G: LTE only.
            TelephonyManager.NETWORK_TYPE_LTE -> Mobile4g
            // 5G: NR.
            TelephonyManager.NETWORK_TYPE_NR -> Mobile5g
            // IWLAN and unknown collapse to MobileUnknown so callers see
            // "link exists, tech unclassified".
            TelephonyManager.NETWORK_TYPE_IWLAN,
            TelephonyManager.NETWORK_TYPE_UNKNOWN -> MobileUnknown
            // Anything else → we know mobile is present but can't classify.
            else -> MobileUnknown
        }
    }
}
