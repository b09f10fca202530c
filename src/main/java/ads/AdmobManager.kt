package ads

import com.raltavo.entertainment.freeringtone.MainApplication
import io.reactivex.Single
import nativeads.NativeAd2

/**
 * The earlier app version's AdMob calls of the collection grid, run on the app's ads (AdManager).
 */
object AdmobManager {

    /**
     * The collection grid's native ad of unit [adUnit] (AdManager.loadNativeCollectionTheme); the
     * Single fails when the unit has no fill or the user is VIP.
     */
    fun loadNativeAd(adUnit: String): Single<NativeAd2> = Single.create { emitter ->
        MainApplication.getInstance().adManager.loadNativeCollectionTheme(listOf(adUnit), 0) { ad ->
            if (ad != null) emitter.onSuccess(ad) else emitter.onError(IllegalStateException("no native ad for $adUnit"))
        }
    }

    /**
     * Goes through the app's AdManager at index 0, the same as AdsManager.loadMaxInterstitialAd;
     * it returns no result and shows nothing.
     */
    fun loadInterstitialAd() {
        MainApplication.getInstance().adManager.loadInterstitialAt(0)
    }
}
