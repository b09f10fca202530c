/*
 * Picks a default dp size by format name, falling back to ZERO.
 */
@file:JvmName("CloudXAdSizeKt")

package io.cloudx.sdk

fun CloudXAdFormat.defaultAdSize(): CloudXAdSize = when (name) {
    "BANNER" -> CloudXAdSize(320, 50)
    "MREC" -> CloudXAdSize(300, 250)
    else -> CloudXAdSize.ZERO
}
