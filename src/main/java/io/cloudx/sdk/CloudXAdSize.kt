package io.cloudx.sdk

/**
 * A size in density-independent pixels (dp) for a CloudX ad.
 */
data class CloudXAdSize(val widthDp: Int, val heightDp: Int) {
    /**
     * All-zero size returned for formats with no default size.
     */
    companion object {
        /**
         * Exposed as a static field so Java reads CloudXAdSize.ZERO directly.
         */
        @JvmField
        val ZERO = CloudXAdSize(0, 0)
    }
}
