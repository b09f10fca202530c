package io.cloudx.sdk.internal.rustcore

import android.annotation.SuppressLint
import io.cloudx.sdk.internal.CXLogger
import java.io.File

/**
 * Load coordinator for the cloudx_sdk_core native library, loaded once per
 * process. On a non-Android VM a non-empty [HOST_LIB_PROPERTY] names the
 * library file to load; otherwise the library is loaded by name from the
 * platform library path.
 */
internal object RustNativeLib {

    private const val LIB = "cloudx_sdk_core"

    /** System property naming the host library file; ignored on an Android VM. */
    internal const val HOST_LIB_PROPERTY = "rustSdkCore.hostLib"

    private const val TAG = "RustNativeLib"

    /** Result of the first load, cached. */
    private val loaded: Boolean by lazy { loadOnce() }

    /** True when the VM vendor names Android. */
    private fun isAndroidVm(): Boolean =
        System.getProperty("java.vm.vendor").orEmpty().contains("Android", ignoreCase = true)

    private fun loadOnce(): Boolean {
        val hostLib = System.getProperty(HOST_LIB_PROPERTY).orEmpty()
        // On an Android VM the property is ignored and the library loads by name.
        if (hostLib.isNotEmpty() && !isAndroidVm()) {
            // An explicit host library on a JVM is loaded from that file only.
            return loadHostLib(File(hostLib))
        }
        // No explicit selection: load by name from the platform library path.
        return try {
            // Maps the library name to the platform file name, e.g. libcloudx_sdk_core.so on Linux
            // and Android.
            System.loadLibrary(LIB)
            true
        } catch (e: UnsatisfiedLinkError) {
            CXLogger.e(TAG, "Rust core is not packaged")
            false
        }
    }

    /**
     * A path that is not a file returns false without touching the loader; a load failure on an
     * existing file still throws.
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private fun loadHostLib(file: File): Boolean {
        if (file.isFile) {
            System.load(file.absolutePath)
            return true
        }
        return false
    }

    fun load(): Boolean = loaded
}
