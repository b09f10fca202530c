package com.google.ads.mediation.moloco

import android.app.Activity
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.moloco.sdk.publisher.NativeAdForMediation

/**
 * Gives AdMob a loaded Moloco native ad's assets: its title, description and call to action.
 */
internal class MolocoToAdmobMapper(
    activity: Activity,
    nativeAd: NativeAdForMediation,
) : UnifiedNativeAdMapper() {
    /**
     * Only the three text assets are copied, once at construction; later changes to the Moloco ad
     * are not reflected.
     */
    init {
        headline = nativeAd.title
        body = nativeAd.description
        callToAction = nativeAd.callToActionText
    }
}
