/*
 * Loads native ads and reports results to a NativeAdLoadCallback. loadNativeAds first passes the
 * request's formats, custom format IDs, ad size and count to J0_2.a; a pt0 result is reported as
 * INVALID_REQUEST and nothing is loaded. Otherwise the SDK must be initialized and not stopped. It
 * then builds a loader and starts it inside the scope taken from the SDK component. loadNativeAd
 * asks for exactly one ad.
 */
package nativeads

import ads_mobile_sdk.dr2
import ads_mobile_sdk.fb0
import ads_mobile_sdk.gd1
import ads_mobile_sdk.gk2
import ads_mobile_sdk.gt0
import ads_mobile_sdk.od0
import ads_mobile_sdk.pt0
import ads_mobile_sdk.uc1

import app.ads3.C8_2
import app.ads3.J0_2
import app.ads3.Ye_2
import app.ads3.a5_2

import com.google.android.libraries.ads.mobile.sdk.common.p_2
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

interface NativeAdLoaders{
    companion object{
        val LOADER:Loader
        get()=Loader

    }
    object Loader {

        // Builds the native ad loader for the request through the SDK component.
        private fun buildNativeAd(
            nativeAdRequest: NativeAdRequest,
            numberOfAds: Int
        ): gk2 {
            // check throws IllegalStateException while gt0.b is true, so no loader is built once
            // the SDK has been stopped.
            check(!gt0.b) { "The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again." }
            val component =
                gt0.a.a("MobileAds.initialize must be called before using the Google Mobile Ads SDK.") as fb0
            // The same request goes to the builder as p_2, as itself and as NativeAdRequestSpec;
            // the chain then fixes the format to dr2.NATIVE and sets the ad count.
            return (((((od0(component.c).a(nativeAdRequest as p_2) as a5_2)
                .a(nativeAdRequest) as a5_2)
                .a(nativeAdRequest as NativeAdRequestSpec)
                .a(nativeAdRequest)
                .a(dr2.NATIVE) as a5_2)
                .b(false) as a5_2)
                .a(false) as a5_2)
                .a(numberOfAds)
                .a()
                .b()
        }

        fun loadNativeAds(
            adRequest: NativeAdRequest,
            numberOfAds: Int,
            adLoadCallback: NativeAdLoadCallback
        ) {
            val result: Ye_2 = J0_2.a(
                adRequest.nativeAdTypes,
                adRequest.customFormatIds,
                adRequest.adSize,
                numberOfAds
            )

            // The callback gets the error and the method returns before the SDK state check, so an
            // invalid request is reported even while the SDK is stopped.
            if (result is pt0) {
                val error = LoadAdError(
                    LoadAdError.LoadAdErrorCode.INVALID_REQUEST,
                    C8_2.a(result),
                    null,
                )
                adLoadCallback.onAdFailedToLoad(error)
                return
            }

            check(!gt0.b) {
                "The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again."
            }
            val scope: uc1 =
                (gt0.a.a("MobileAds.initialize must be called before using the Google Mobile Ads SDK.") as fb0)
                    .T2.get() as uc1

            val nativeAd2 = buildNativeAd(adRequest, numberOfAds)
            scope.a {
                nativeAd2.a(gd1(adLoadCallback), false)
            }
        }
        fun loadNativeAd(
            adRequest: NativeAdRequest,
            adLoadCallback: NativeAdLoadCallback
        ) = loadNativeAds(
            adRequest = adRequest,
            numberOfAds = 1,
            adLoadCallback = adLoadCallback
        )
    }

}
