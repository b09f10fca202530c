package io.cloudx.sdk.internal.connectioninfo

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.buildinfo.BuildInfoProvider
import io.cloudx.sdk.internal.permissions.ContextPermissionProvider
import io.cloudx.sdk.internal.permissions.PermissionProvider
import io.cloudx.sdk.internal.util.ContextSingleton
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every public lookup here degrades to null or MobileUnknown instead of throwing, so callers never
 * need their own try/catch.
 */
internal class ConnectionInfoProvider(
    internal val connectivityManager: ConnectivityManager,
    private val telephonyManager: TelephonyManager?,
    private val hasTelephony: Boolean,
    private val buildInfo: BuildInfoProvider,
    private val permissionProvider: PermissionProvider,
    private val logger: CloudXLogger = CXLogger.forComponent("ConnectionInfoProvider")
) {

    /**
     * Tracks whether the one-shot "SecurityException despite granted permission" diagnostic has
     * already been emitted, to avoid flooding the log with identical debug lines.
     */
    private val telephonySecurityExceptionLogged = AtomicBoolean(false)

    /**
     * Retrieves current network connection information using modern Android APIs.
     *
     * @return ConnectionInfo? containing the detected connection type,
     *         or null if no active network, permission is denied or an error occurs
     */
    fun getConnectionInfo(): ConnectionInfo? = try {
        getModernConnectionInfo()
    } catch (e: SecurityException) {
        // ACCESS_NETWORK_STATE missing from the app — fail closed (no connection info) rather
        // than crash. Return null so the caller treats the state as unavailable.
        logger.e("Missing permission to access network state", e)
        null
    } catch (e: Exception) {
        // The order of the catches matters: SecurityException is matched before the general
        // Exception, and LinkageError is caught separately because it is an Error and not an
        // Exception.
        logger.e("Error getting connection info: ${e::class.java.simpleName}", e)
        null
    } catch (e: LinkageError) {
        // NoSuchMethodError / NoClassDefFoundError (both LinkageErrors, never RuntimeExceptions)
        // are treated as "connection info unavailable" rather than crashing the host.
        logger.e("Error getting connection info: ${e::class.java.simpleName}", e)
        null
    }

    /**
     * Get connection info from the active network.
     * If no active network, or the network lacks internet capability → returns null.
     * If transport is mobile → uses mobileConnectionType() with modern API level checks.
     *
     * Note: Captive portal networks (internet capability but not yet validated) ARE reported
     * as having a connection type so the SDK can still make requests during captive portal auth.
     */
    private fun getModernConnectionInfo(): ConnectionInfo? {
        // Each null or missing-capability exit below returns null, the same value the caller gets
        // for a thrown error.
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork == null) {
            logger.d("No active network")
            return null
        }

        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        if (capabilities == null) {
            logger.d("No network capabilities for active network")
            return null
        }

        // Filter broken networks (e.g., "connected to Wi-Fi but no internet")
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            logger.d("Network lacks internet capability")
            return null
        }

        // Note: NET_CAPABILITY_VALIDATED may be false for captive portal networks or when
        // validation is disabled. We intentionally do NOT gate on VALIDATED to avoid:
        // 1. Silently dropping legitimate requests during captive portal login
        // 2. Missing initial connection when WiFi first connects
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            logger.d("Network not yet validated (may be captive portal or initial connection)")
        }

        // Wi-Fi is tested before cellular, so a network that reports both transports counts as
        // WIFI.
        val connectionType = when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.Ethernet

            // Only the cellular branch reads telephony; Wi-Fi and Ethernet never need phone
            // permissions.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> mobileConnectionType()

            else -> ConnectionType.Unknown
        }

        return ConnectionInfo(connectionType)
    }

    /**
     * Determines the specific type of mobile connection.
     *
     * Returns [ConnectionType.MobileUnknown] (not [ConnectionType.Unknown]) when the device
     * has no telephony hardware, the phone state permission is not granted, or the network
     * type cannot be read.
     * [ConnectionType.MobileUnknown] signals "mobile connection present, network type
     * unavailable"; [ConnectionType.Unknown] is reserved for "no detectable connection" and would
     * lose information about a live cellular link.
     *
     * @return ConnectionType describing the mobile connection technology
     */
    @SuppressLint("MissingPermission", "NewApi")
    fun mobileConnectionType(): ConnectionType {
        // When there is no telephony hardware or manager, the result is MobileUnknown; the branch
        // is only reached once a cellular transport is known to exist.
        if (!hasTelephony || telephonyManager == null) {
            return ConnectionType.MobileUnknown
        }

        // Only access TelephonyManager if permission is granted (avoids SecurityException)
        val requiredPermission = if (buildInfo.isAtLeastTiramisu) {
            // API 33+ - checking READ_BASIC_PHONE_STATE (more privacy-friendly)
            Manifest.permission.READ_BASIC_PHONE_STATE
        } else {
            // Below API 33 - READ_PHONE_STATE required
            Manifest.permission.READ_PHONE_STATE
        }

        // Checking up front avoids a SecurityException on the common path where permission is
        // missing.
        if (!permissionProvider.isGranted(requiredPermission)) {
            return ConnectionType.MobileUnknown
        }

        return try {
            // networkType is deprecated but still works for basic type detection
            val networkType = if (buildInfo.isAtLeastNougat) {
                @Suppress("DEPRECATION")
                telephonyManager.dataNetworkType
            } else {
                @Suppress("DEPRECATION")
                telephonyManager.networkType
            }
            ConnectionType.fromNetworkType(networkType)
        } catch (e: SecurityException) {
            // The network type can be unavailable even though the permission is granted.
            // Log once at debug, then degrade to MobileUnknown — we definitely have a mobile
            // link, we just can't classify the technology.
            if (telephonySecurityExceptionLogged.compareAndSet(false, true)) {
                logger.d("Telephony network type unavailable despite granted permission")
            }
            ConnectionType.MobileUnknown
        } catch (e: Exception) {
            logger.e("Error getting mobile network type", e)
            ConnectionType.MobileUnknown
        }
    }

    companion object {

        /**
         * Separate logger for create(), which runs before any instance exists.
         */
        private val logger = CXLogger.forComponent("ConnectionInfoProvider")

        /**
         * Creates a new instance of [ConnectionInfoProvider].
         *
         * @param context The context.
         * @param buildInfo The build information provider.
         *
         * @return A new instance of [ConnectionInfoProvider].
         */
        fun create(
            context: Context,
            buildInfo: BuildInfoProvider = BuildInfoProvider()
        ): ConnectionInfoProvider {
            // The cast fails if the connectivity service is unavailable; this call is not guarded,
            // unlike the telephony lookup below.
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val hasTelephony =
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

            // The telephony service lookup runs only when the feature is declared, and a failed
            // lookup yields null, which mobileConnectionType treats as no telephony.
            val telephonyManager = if (hasTelephony) {
                try {
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                } catch (e: Exception) {
                    logger.w("Telephony feature present but service unavailable", e)
                    null
                }
            } else {
                null
            }

            // Permissions are checked through the given context, so the answer tracks runtime
            // grants rather than a value fixed at creation.
            return ConnectionInfoProvider(
                connectivityManager = connectivityManager,
                telephonyManager = telephonyManager,
                hasTelephony = hasTelephony,
                buildInfo = buildInfo,
                permissionProvider = ContextPermissionProvider(context)
            )
        }

        /** Shared lazily-created instance. See [ContextSingleton]. */
        private val singleton = ContextSingleton(::create)

        /**
         * Returns the already-created shared instance, or null if it has not been created yet
         * via [instance].
         */
        fun currentOrNull(): ConnectionInfoProvider? = singleton.instanceOrNull

        /**
         * Returns the shared instance, creating it on first call. See [ContextSingleton].
         */
        fun instance(context: Context): ConnectionInfoProvider = singleton.get(context)
    }
}
