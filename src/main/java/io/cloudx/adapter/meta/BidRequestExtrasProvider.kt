package io.cloudx.adapter.meta

import android.content.Context
import android.os.Bundle

import androidx.annotation.Keep

import com.facebook.ads.AdSettings
import com.facebook.ads.BidderTokenProvider

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterBidExtrasParams
import io.cloudx.sdk.adapter.CloudXAdapterBidRequestExtrasProvider
import io.cloudx.sdk.adapter.CloudXAdapterThreadRequirement
import io.cloudx.sdk.toCloudXError

/** Provides Meta's bidder token (and the test ad type prefix, if any) as bid request extras. */
@Keep
internal object BidRequestExtrasProvider : CloudXAdapterBidRequestExtrasProvider() {

    /**
     * Runs off the main thread because fetching the bidder token may block.
     */
    override val extrasThreadRequirement: CloudXAdapterThreadRequirement = CloudXAdapterThreadRequirement.BACKGROUND

    override fun provideExtras(params: CloudXAdapterBidExtrasParams) {
        val logger: CloudXLogger = params.logger
        val context: Context = params.context

        logger.d("Requesting Meta bidder token")
        // A null token fails the request instead of sending extras without it.
        val token = BidderTokenProvider.getBidderToken(context)
        if (token != null) {
            val extras = Bundle().apply { putString("bidder_token", token) }

            // The prefix is optional; its absence or a failure to read it never blocks the token.
            resolveTestAdTypePrefix()?.let { prefix ->
                extras.putString("test_ad_type_prefix", prefix)
                logger.d("Including test_ad_type_prefix: $prefix")
            }

            logger.d("Bidder token collected successfully")
            // Exactly one of the two listener callbacks fires per call.
            params.listener.onExtrasProvided(extras)
        } else {
            logger.w("Meta bidder token is null")
            params.listener.onExtrasProvisionFailed(
                CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError("Meta bidder token is null")
            )
        }
    }

    // ── test ad types ────────────────────────────────────────────────────────

    /**
     * Returns the prefix for Meta's configured test ad type, or null if none is set or it
     * cannot be read.
     */
    private fun resolveTestAdTypePrefix(): String? {
        // Any exception from reading settings is swallowed so extras still go out.
        return try {
            AdSettings.getTestAdType()?.let(::testAdTypeToPrefix)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Maps a Meta test ad type to its prefix. Returns null for `DEFAULT` and for values whose
     * `getAdTypeString()` is null or blank; otherwise returns that string.
     */
    private fun testAdTypeToPrefix(type: AdSettings.TestAdType): String? {
        // DEFAULT means no test type, so it adds no prefix.
        if (type == AdSettings.TestAdType.DEFAULT) return null
        val raw = type.adTypeString
        // A blank string is treated the same as missing.
        return raw?.takeIf { it.isNotBlank() }
    }
}
