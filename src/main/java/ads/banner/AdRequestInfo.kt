/*
 * Banner-specific request data shared by BannerAdRequest2 and SignalRequest: sizes, video options
 * and auto-refresh flag.
 */
package ads.banner

import com.google.android.gms.common.annotation.KeepForSdk
import com.google.android.libraries.ads.mobile.sdk.common.E_2

@KeepForSdk
interface AdRequestInfo {
    val videoOptions: E_2?
    val adSize: AdSize?
    val adSizes: List<AdSize>
    val autoRefresh: Boolean
}
