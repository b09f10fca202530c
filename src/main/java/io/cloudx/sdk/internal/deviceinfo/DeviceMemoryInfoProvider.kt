package io.cloudx.sdk.internal.deviceinfo

import android.app.ActivityManager
import android.content.Context
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.util.ContextSingleton
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil

class DeviceMemoryInfoProvider internal constructor(
    private val activityManagerProvider: () -> ActivityManager?,
) {

    /**
     * Resolved once on first access; a failed read stays null for the lifetime of this instance.
     */
    private val snapshot: Snapshot by lazy {
        resolveSnapshot()
    }

    val memoryClassMb: Int? get() = snapshot.memoryClassMb
    val isLowRamDevice: Boolean? get() = snapshot.isLowRamDevice

    /**
     * Volatile so a tier set by warmUp on one thread is visible to readers on others.
     */
    @Volatile
    private var warmedTotalMemGb: Int? = null
    /**
     * Ensures only the first warmUp failure is logged, however many retries follow.
     */
    private val warmUpFailedLogged = AtomicBoolean(false)

    private class Snapshot(
        val memoryClassMb: Int?,
        val isLowRamDevice: Boolean?,
    )

    private fun resolveSnapshot(): Snapshot {
        // Any failure while obtaining or reading the manager yields null fields instead of
        // throwing.
        val activityManager = try {
            activityManagerProvider()
        } catch (t: Exception) {
            logger.w(
                message = "Failed to obtain ActivityManager",
                throwable = t,
            )
            return Snapshot(
                memoryClassMb = null,
                isLowRamDevice = null,
            )
        }

        if (activityManager == null) {
            logger.w(message = "ActivityManager unavailable")
            return Snapshot(
                memoryClassMb = null,
                isLowRamDevice = null,
            )
        }

        val memoryClassMb = try {
            activityManager.memoryClass
        } catch (t: Exception) {
            logger.w(
                message = "Failed to read memoryClass",
                throwable = t,
            )
            null
        }

        val isLowRamDevice = try {
            activityManager.isLowRamDevice
        } catch (t: Exception) {
            logger.w(
                message = "Failed to read isLowRamDevice",
                throwable = t,
            )
            null
        }

        return Snapshot(
            memoryClassMb = memoryClassMb,
            isLowRamDevice = isLowRamDevice,
        )
    }

    /**
     * Best-effort GiB tier of total device RAM, rounded up: (3079, 3580] → 4; (7168, 7680] → 8. null if unresolved/not warmed up.
     */
    fun totalMemGbOrNull(): Int? = warmedTotalMemGb

    /**
     * Warms up total memory (accesses OS until a tier has been resolved).
     * Fails gracefully and quietly.
     */
    fun warmUp() {
        // Unsynchronized check; concurrent callers may both query the OS, but they write the same
        // tier.
        if (warmedTotalMemGb != null) {
            // Already warmed up.
            return
        }

        try {
            val activityManager = activityManagerProvider() ?: run {
                if (warmUpFailedLogged.compareAndSet(false, true)) {
                    logger.w(message = "ActivityManager unavailable during warmUp")
                }
                return
            }

            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)

            // Example: 3.5 GiB of bytes rounds up to 4; non-positive totalMem yields null and
            // leaves the tier unset so a later call retries.
            val totalMemGb = roundTotalMemToTier(memoryInfo.totalMem)
            if (totalMemGb != null) {
                warmedTotalMemGb = totalMemGb
            } else {
                if (warmUpFailedLogged.compareAndSet(false, true)) {
                    logger.w(message = "Failed to resolve totalMem tier: invalid totalMem ${memoryInfo.totalMem}")
                }
            }
        } catch (t: Exception) {
            if (warmUpFailedLogged.compareAndSet(false, true)) {
                logger.w(
                    message = "Failed to resolve totalMem during warmUp",
                    throwable = t,
                )
            }
        }
    }

    companion object {
        private val logger = CXLogger.forComponent("DeviceMemoryInfoProvider")

        // Standard memory tiers in GiB: 1GB, 2GB, 3GB, 4GB, 6GB, 8GB, 12GB, 16GB
        private val MEMORY_TIERS = intArrayOf(1, 2, 3, 4, 6, 8, 12, 16)
        private const val GIB_BYTES = 1024L * 1024 * 1024

        /**
         * Round total RAM to the higher standard tier in GiB (progressive GiB for binning):
         * e.g. (3079MB, 3580MB] → 4GB, (7168MB, 7680MB] → 8GB
         *
         * Implementation:
         * 1. Divide bytes to GiB, rounding up.
         * 2. If result is greater than the largest tier, it's capped with largest tier value.
         * 3. Otherwise, find the first tier that is >= to the requested GiB.
         *
         * Returns null for non-positive input.
         */
        internal fun roundTotalMemToTier(totalMemBytes: Long): Int? {
            if (totalMemBytes <= 0) {
                return null
            }
            // Example: 3221225473 bytes is just over 3 GiB, so ceil gives 4 and tier 4 is
            // returned.
            val gibs = ceil(totalMemBytes.toDouble() / GIB_BYTES).toLong()
            return when {
                // Anything above 16 GiB is capped to 16; otherwise the smallest tier at least
                // gibs, e.g. 5 GiB maps to 6 and 9 GiB to 12.
                gibs > MEMORY_TIERS.last() -> MEMORY_TIERS.last()
                else -> MEMORY_TIERS.first { it >= gibs }
            }
        }

        private val singleton = ContextSingleton {
            DeviceMemoryInfoProvider(
                activityManagerProvider = {
                    it.getSystemService(ActivityManager::class.java)
                },
            )
        }

        fun instance(context: Context): DeviceMemoryInfoProvider = singleton.get(context)
    }
}
