/*
 * Starts a banner ad load: it checks the stopped flag gt0.b, takes a loader and shared load data
 * from gt0.a, builds a gd0 task from the request, hands it with the callback to the loader, and
 * returns a value read from the task.
 */
package app.ads3

import ads_mobile_sdk.dr2
import ads_mobile_sdk.fb0
import ads_mobile_sdk.gd0
import ads_mobile_sdk.gt0
import ads_mobile_sdk.uc1
import ads_mobile_sdk.vk
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback

object AdLoaderFacade {
    fun loadAd(adRequest: N7.f_2, adLoadCallback: AdLoadCallback<*>, flag: Boolean): uf.g_2 {
        if (gt0.b) {
            throw IllegalStateException(
                "The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again."
            )
        }
        val holder = gt0.a

        val adLoader = (holder.a("MobileAds.initialize must be called before using the Google Mobile Ads SDK.") as fb0)
            .T2.get() as uc1
        // Repeated after the loader fetch, so a stop seen by then still aborts before any task is
        // built.
        if (gt0.b) {
            throw IllegalStateException(
                "The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again."
            )
        }

        val loadAdCommons =
            (holder.a("MobileAds.initialize must be called before using the Google Mobile Ads SDK.") as fb0).c
        // Always BANNER, whatever the request.
        val requestType = dr2.BANNER

        val loadTask = gd0(
            loadAdCommons, adRequest, requestType, false,
            false,
            adRequest
        )
        adLoader.a(vk(loadTask, adLoadCallback, flag, null))
        return loadTask.j.get() as uf.g_2
    }
}
