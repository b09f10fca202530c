package io.cloudx.sdk.internal.appinfo

import io.cloudx.sdk.internal.testing.CXDebugConfig
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import io.cloudx.sdk.internal.util.ContextSingleton
import io.cloudx.sdk.internal.util.withIOContext

/** The host app as the SDK reports it: its name, package and version (name and code, as text). */
internal data class AppInfo(
    val appName: String,
    val packageName: String,
    val appVersion: String,
    val versionCode: String,
)

/** Reads [AppInfo] from the package manager once (on the IO dispatcher) and keeps it. */
internal class AppInfoProvider(private val appContext: Context) {

    @Volatile
    private var cached: AppInfo? = null

    /**
     * Not synchronized: concurrent first calls may each read the package manager, and the cache
     * keeps the last result.
     */
    suspend fun getAppInfo(): AppInfo = cached ?: withIOContext { read() }.also { cached = it }

    /** The package name the SDK reports: [CXDebugConfig.packageNameOverride] when set, else the app's. */
    fun effectivePackageName(): String = CXDebugConfig.packageNameOverride ?: appContext.packageName

    /** Reads the info ahead of the first request. */
    suspend fun warmUp() {
        getAppInfo()
    }

    private fun read(): AppInfo {
        // Always the real package, even when CXDebugConfig sets an override. Only
        // effectivePackageName() applies the override.
        val packageName = appContext.packageName
        val pm = appContext.packageManager
        // If the package lookup fails, appVersion and versionCode become empty strings instead of
        // failing the call.
        val info = try {
            pm.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        // From API 28 the long version code is used; earlier versions widen the int versionCode.
        // For example, 42 is reported as "42".
        val code = info?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode
            else @Suppress("DEPRECATION") it.versionCode.toLong()
        }
        return AppInfo(
            appName = appContext.applicationInfo.loadLabel(pm).toString(),
            packageName = packageName,
            appVersion = info?.versionName.orEmpty(),
            versionCode = code?.toString().orEmpty(),
        )
    }

    companion object {
        private val singleton = ContextSingleton { AppInfoProvider(it) }

        fun instance(context: Context): AppInfoProvider = singleton.get(context)
    }
}
