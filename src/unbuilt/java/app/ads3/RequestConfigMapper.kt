/*
 * Copies a NativeAdRequestInfo into a NativeAdRequest for the NATIVE format. The ad unit and
 * AdChoices placement are always copied. Multiple images and muted start are applied only when
 * set, because those builder setters take no argument.
 */
package app.ads3

import nativeads.NativeAd2.AdFormat2
import nativeads.NativeAdRequest
import nativeoptions.NativeAdRequestInfo

internal object RequestConfigMapper {
    fun NativeAdRequestInfo.toRequestConfig(): NativeAdRequest {
        val builder = NativeAdRequest.NativeAdRequestBuilder(getAdUnitId(), listOf(AdFormat2.NATIVE))

        if (isRequestMultipleImages()) {
            builder.setRequestMultipleImages()
        }

        builder.setAdChoicesPlacement(getAdChoicesPlacement())

        if (isStartVideoMuted()) {
            builder.setStartVideoMuted()
        }

        return builder.build()
    }
}
