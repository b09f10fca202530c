/*
 * Finds which package installed the host app and remembers it. A lookup first checks the persisted
 * store, then asks the package manager. The answer is cached in memory and the store so later
 * calls skip both steps. The companion hands out one shared instance per context.
 */
package io.cloudx.sdk.internal.appinfo

import android.annotation.SuppressLint
import android.content.Context
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.buildinfo.BuildInfoProvider
import io.cloudx.sdk.internal.state.DeviceIdStore
import io.cloudx.sdk.internal.util.ContextSingleton
import io.cloudx.sdk.internal.util.withIOContext
import java.util.concurrent.CancellationException

internal class InstallSourceProvider internal constructor(
    private val appContext: Context,
    private val buildInfo: BuildInfoProvider,
    private val store: DeviceIdStore = DeviceIdStore.instance(appContext),
) {
    private val logger = CXLogger.forComponent("InstallSourceProvider")

    /**
     * Set together with fetched; once fetched is true this holds the answer, which may be null.
     */
    @Volatile
    private var cachedInstallerPackage: String? = null

    @Volatile
    private var fetched = false

    @SuppressLint("NewApi")
    private fun resolveInstallerPackage(): String? {
        val pm = appContext.packageManager
        val packageName = appContext.packageName
        // Android R and later read install source info; older releases use the deprecated call.
        val installerPackage = if (buildInfo.isAtLeastR) {
            pm.getInstallSourceInfo(packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            pm.getInstallerPackageName(packageName)
        }
        // A blank installer name is reported as null.
        return installerPackage?.takeIf { it.isNotBlank() }
    }

    suspend fun getInstallerPackage(): String? {
        if (fetched) return cachedInstallerPackage
        return withIOContext {
            // A stored entry is reused without asking the package manager.
            if (store.contains(KEY_INSTALLER)) {
                val value = store.getString(KEY_INSTALLER)
                cachedInstallerPackage = value
                fetched = true
                return@withIOContext value
            }
            val result = try {
                Result.success(resolveInstallerPackage())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger.w("Failed to resolve installer package", e)
                Result.failure(e)
            }
            cachedInstallerPackage = result.getOrNull()
            fetched = true
            // Only a successful lookup is persisted, so a failure stays cached as null here but a
            // fresh instance retries.
            if (result.isSuccess) store.putString(KEY_INSTALLER, result.getOrNull())
            result.getOrNull()
        }
    }

    companion object {
        private const val KEY_INSTALLER = "installer_package"

        private val singleton = ContextSingleton { context ->
            InstallSourceProvider(
                appContext = context,
                buildInfo = BuildInfoProvider()
            )
        }

        fun instance(context: Context): InstallSourceProvider = singleton.get(context)
    }
}
