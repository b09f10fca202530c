/*
 * A suspend block that attaches a banner ad to a BannerView, passing its context as an Activity
 * when it is one.
 */
package ads.banner

import android.app.Activity
import kotlinx.coroutines.CoroutineScope

class BannerAttachJob(
    val banner: BannerView,
    val bannerAd: BannerAd2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        banner.attachBannerAd(bannerAd, banner.context as? Activity)
}
