/*
 * Turns the format names an adapter lists in its metadata extras into a set of SDK ad types.
 */
@file:JvmName("DeclaredAdFormatsKt")

package io.cloudx.sdk.internal.debugger

import io.cloudx.sdk.adapter.CloudXAdapterAdFormat
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.initialization.AdapterMetadata

/**
 * Ad formats declared in the adapter metadata's supported formats extra.
 * Unknown format names are skipped.
 */
internal fun AdapterMetadata.declaredFormats(): Set<AdType> {
    // A missing list yields an empty set.
    val rawFormats = extras.getStringArrayList(SUPPORTED_AD_FORMATS).orEmpty()
    // LinkedHashSet keeps first-seen order and drops repeats, so BANNER listed twice gives one
    // Banner entry.
    return LinkedHashSet<AdType>().apply {
        rawFormats.forEach { raw ->
            raw.toDeclaredAdTypeOrNull()?.let(::add)
        }
    }
}

private fun String.toDeclaredAdTypeOrNull(): AdType? = with(CloudXAdapterAdFormat.Companion) {
    when (this@toDeclaredAdTypeOrNull) {
        BANNER.name -> AdType.AdView.Banner
        MREC.name -> AdType.AdView.MREC
        INTERSTITIAL.name -> AdType.Interstitial
        REWARDED.name -> AdType.Rewarded
        APP_OPEN.name -> AdType.AppOpen
        // All four native variants map to the single Native type, so listing both NATIVE and
        // NATIVE_MREC yields one entry.
        NATIVE.name,
        NATIVE_BANNER.name,
        NATIVE_MREC.name,
        NATIVE_REEL.name -> AdType.Native

        else -> null
    }
}

// Values are matched against CloudXAdapterAdFormat names.
private const val SUPPORTED_AD_FORMATS = "supportedAdFormats"
