/*
 * Listener for banner refresh outcomes; both methods do nothing unless overridden.
 */
package ads.banner

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

interface BannerRefreshCallback {
    fun onRefreshed() = Unit
    fun onRefreshFailed(adError: LoadAdError) = Unit
}
