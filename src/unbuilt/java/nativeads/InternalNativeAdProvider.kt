/*
 * Declares a single method that returns an InternalNativeAd from the SDK's internal native ad
 * package.
 */
package nativeads

import com.google.android.libraries.ads.mobile.sdk.internal.nativead.InternalNativeAd

interface InternalNativeAdProvider {
    fun getInternalNativeAd(): InternalNativeAd
}
