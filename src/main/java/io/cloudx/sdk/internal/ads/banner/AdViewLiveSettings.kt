package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.config.ConfigStore
import io.cloudx.sdk.internal.config.toAdType

import java.util.concurrent.atomic.AtomicReference

/**
 * Re-reads auto-refresh settings from the current config on each call, keyed by the ad unit id.
 * If the current config lacks the ad unit or it now has a different ad type, the last value
 * read is used instead.
 */
internal class AdViewLiveSettings(
    private val configStore: ConfigStore,
    created: Config.AdUnit.AdView,
) {
    /**
     * An ad unit whose ad type no longer matches this value is ignored, so a view never switches
     * type mid-life.
     */
    private val createdType: AdType? = created.toAdType()
    private val lastRead = AtomicReference(created)

    /**
     * A later config missing the unit keeps the last good value rather than failing.
     */
    private fun current(): Config.AdUnit.AdView {
        val fresh = (configStore.current.config.adUnits[lastRead.get().id] as? Config.AdUnit.AdView)
            ?.takeIf { it.toAdType() == createdType }
        if (fresh != null) {
            lastRead.set(fresh)
            return fresh
        }
        return lastRead.get()
    }

    fun autoRefreshDisabled(): Boolean = current().autoRefreshDisabled

    /**
     * Integer division truncates: 1500 ms gives 1 second, below 1000 ms gives 0.
     */
    fun refreshSeconds(): Int = (current().refreshRateMillis / 1000)
}
