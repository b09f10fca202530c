/*
 * Measures the device screen once per provider and caches the result as a ScreenInfo. The
 * companion's instance hands back the provider held by ContextSingleton, built with a fresh
 * BuildInfoProvider. screenInfo is computed lazily on first read: Android R and later use the
 * window manager's maximum window metrics, and older versions use the deprecated default Display.
 * Both paths report pixel sizes and derive dp through pxToDp with the display density.
 */
package io.cloudx.sdk.internal.screen

import android.annotation.SuppressLint
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.core.content.ContextCompat

import io.cloudx.sdk.internal.buildinfo.BuildInfoProvider
import io.cloudx.sdk.internal.util.ContextSingleton
import io.cloudx.sdk.internal.util.pxToDp

internal class ScreenInfoProvider(
    private val context: Context,
    private val buildInfo: BuildInfoProvider
) {

    companion object {
        private val singleton = ContextSingleton { ctx ->
            ScreenInfoProvider(ctx, BuildInfoProvider())
        }

        fun instance(context: Context): ScreenInfoProvider {
            return singleton.get(context)
        }
    }

    /**
     * If computeScreenInfo throws, no value is stored and the next read runs it again.
     */
    val screenInfo: ScreenInfo by lazy { computeScreenInfo() }

    /**
     * The R-only API is guarded by buildInfo rather than a direct SDK version check, so lint
     * cannot see the guard.
     */
    @SuppressLint("NewApi")
    private fun computeScreenInfo(): ScreenInfo {
        // The !! throws if the system gives no WindowManager.
        val manager = ContextCompat.getSystemService(context, WindowManager::class.java)!!

        return if (buildInfo.isAtLeastR) {
            getScreenInfoModernApi(manager, context)
        } else getScreenInfoLegacyApi(manager)
    }

    // Before Android R.
    @Suppress("DEPRECATION")
    private fun getScreenInfoLegacyApi(windowManager: WindowManager): ScreenInfo {
        val metrics = DisplayMetrics()
        // With no default display, the resources' metrics are copied in place of the real display
        // metrics.
        if (windowManager.defaultDisplay != null) {
            windowManager.defaultDisplay.getRealMetrics(metrics)
        } else {
            metrics.setTo(context.resources.displayMetrics)
        }
        return ScreenInfo(
            widthPx = metrics.widthPixels,
            heightPx = metrics.heightPixels,
            widthDp = pxToDp(metrics.widthPixels, metrics.density),
            heightDp = pxToDp(metrics.heightPixels, metrics.density),
            densityDpi = metrics.densityDpi,
            density = metrics.density
        )
    }

    private fun getScreenInfoModernApi(windowManager: WindowManager, context: Context): ScreenInfo {
        // Bounds carry only size, so density is read separately from the resources.
        val metrics = windowManager.maximumWindowMetrics
        val bounds = metrics.bounds
        val displayDensityDpi = context.resources.displayMetrics.densityDpi
        val displayDensity = context.resources.displayMetrics.density
        val widthPx = bounds.width()
        val heightPx = bounds.height()

        return ScreenInfo(
            widthPx = widthPx,
            heightPx = heightPx,
            widthDp = pxToDp(widthPx, displayDensity),
            heightDp = pxToDp(heightPx, displayDensity),
            densityDpi = displayDensityDpi,
            density = displayDensity
        )
    }
}
