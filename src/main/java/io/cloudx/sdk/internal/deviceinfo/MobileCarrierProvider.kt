package io.cloudx.sdk.internal.deviceinfo

import android.content.Context
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.state.DeviceIdStore
import io.cloudx.sdk.internal.util.ContextSingleton
import io.cloudx.sdk.internal.util.ThreadUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MobileCarrierProvider(
    private val context: Context,
    private val store: DeviceIdStore = DeviceIdStore.instance(context),
    private val scope: CoroutineScope = ThreadUtils.createIOScope("MobileCarrierProvider"),
) {
    private val logger: CloudXLogger = CXLogger.forComponent("MobileCarrierProvider")

    @Volatile
    private var resolved: MobileCarrierData? = null
    private val lock = Object()

    // Returns the persisted carrier data, or null if it has never been
    // resolved and stored. Missing stored values read as "".
    fun persistedOrNull(): MobileCarrierData? {
        // Presence of the carrier key alone decides whether anything was stored; a stored carrier
        // with no mccmnc still yields data, with mccmnc "".
        if (!store.contains(KEY_MOBILE_CARRIER)) return null
        val carrier = store.getString(KEY_MOBILE_CARRIER) ?: ""
        val mccmnc = store.getString(KEY_MCCMNC) ?: ""
        return MobileCarrierData(carrier, mccmnc)
    }

    // Resolve carrier from TelephonyManager and persist. Safe to call from any
    // thread. Subsequent calls return the cached value without re-reading telephony.
    fun resolveAndPersist(): MobileCarrierData = synchronized(lock) {
        // Once set, the cached value is returned for the provider's lifetime, so later SIM or
        // network changes are not picked up by this instance.
        resolved?.let { return@synchronized it }

        // A failure to obtain the service is logged and treated like an absent TelephonyManager,
        // giving carrier "" and mccmnc "".
        val tm = try {
            ContextCompat.getSystemService(context, TelephonyManager::class.java)
        } catch (e: Exception) {
            logger.w("Failed to get TelephonyManager", e)
            null
        }

        val carrier = tm?.networkOperatorName ?: ""
        val simOp = tm?.simOperator

        // mccmnc comes from the SIM operator, formatted as "MCC-MNC". A missing or
        // too short SIM operator yields "".
        val mccmnc = if (simOp != null && simOp.length >= 5) {
            "${simOp.substring(0, 3)}-${simOp.substring(3)}"
        } else {
            ""
        }

        // The store is written before the in-memory cache is set; both writes happen while the
        // lock is held, so concurrent callers never persist differing values.
        store.putString(KEY_MOBILE_CARRIER, carrier)
        store.putString(KEY_MCCMNC, mccmnc)

        MobileCarrierData(carrier, mccmnc).also { resolved = it }
    }

    /**
     * Kick off resolution on the IO scope to warm the in-memory cache.
     */
    fun warmUp() {
        // Fire-and-forget: the result is discarded, and a caller of resolveAndPersist during
        // warm-up blocks on the lock instead of resolving twice.
        scope.launch { resolveAndPersist() }
    }

    companion object {
        private const val KEY_MOBILE_CARRIER = "mobile_carrier"
        private const val KEY_MCCMNC = "mccmnc"

        /**
         * One provider per ContextSingleton, so every caller shares the same in-memory cache.
         */
        private val singleton = ContextSingleton { MobileCarrierProvider(it) }
        fun instance(context: Context): MobileCarrierProvider = singleton.get(context)
    }

}
