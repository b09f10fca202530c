/*
 * Reads connectivity and telephony state through system services and returns it as plain ints,
 * strings or booleans. getNetworkState, getNetworkTransport and isNetworkMetered first check
 * ACCESS_NETWORK_STATE through hasNonDangerousPermission, and return UNKNOWN (-1) or false without
 * it. getDataNetworkType2 checks phone-state permissions instead and falls back to
 * NETWORK_TYPE_UNKNOWN. The object holds no state, so its methods can be called in any order.
 */
package app.ads3

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.Manifest.permission.READ_BASIC_PHONE_STATE
import android.Manifest.permission.READ_PHONE_STATE
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager

object NetworkStateUtils {
    /**
     * getNetworkState and getNetworkTransport return this when the permission is missing or no
     * value can be read.
     */
    private const val UNKNOWN = -1

    fun getNetworkState(context: Context): Int {
        if (hasNonDangerousPermission(context, ACCESS_NETWORK_STATE)) {
            val connectivityManager =
                context.getSystemService(ConnectivityManager::class.java)!!
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null) {
                // Returns the detailed state's position in the platform enum, so the number
                // follows that enum's declaration order.
                return networkInfo.detailedState.ordinal
            }
        }
        return UNKNOWN
    }

    fun getNetworkTransport(context: Context, capabilities: NetworkCapabilities?): Int {
        if (hasNonDangerousPermission(context, ACCESS_NETWORK_STATE)) {
            if (capabilities == null) return UNKNOWN
            // Transports are tested in the order ethernet, Wi-Fi, cellular. A network that reports
            // both ethernet and Wi-Fi returns 9, and one that reports none of the three returns
            // -1.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return 9
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return 1
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return 0
            }
        }
        return UNKNOWN
    }

    fun hasNonDangerousPermission(context: Context, permissionName: String): Boolean {
        return context.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Reads the operator without any permission check, as getPhoneType2 also does.
     */
    fun getNetworkOperator2(context: Context): String {
        val telephonyManager =
            context.getSystemService(TelephonyManager::class.java)!!
        return telephonyManager.networkOperator
    }

    fun getDataNetworkType2(context: Context): Int {
        // READ_BASIC_PHONE_STATE exists only from API 33, so on older releases only
        // READ_PHONE_STATE can grant access.
        if (hasNonDangerousPermission(context, READ_PHONE_STATE) || (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) hasNonDangerousPermission(context, READ_BASIC_PHONE_STATE) else false)) {
            val telephonyManager =
                context.getSystemService(TelephonyManager::class.java)!!
            return telephonyManager.dataNetworkType
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN
    }

    fun getPhoneType2(context: Context): Int {
        val telephonyManager =
            context.getSystemService(TelephonyManager::class.java)!!
        return telephonyManager.phoneType
    }

    fun isNetworkMetered(context: Context): Boolean {
        if (hasNonDangerousPermission(context, ACCESS_NETWORK_STATE)) {
            val connectivityManager =
                context.getSystemService(ConnectivityManager::class.java)!!
            return connectivityManager.isActiveNetworkMetered
        }
        return false
    }
}
