package io.cloudx.sdk.internal.ads

/**
 * Lets the loader turn off automatic reload of expired ads.
 */
internal interface ExpiredAdReloadControl {
    /**
     * Turns off automatic reload of ads once they expire.
     */
    fun disableExpiredAdReload()
}
