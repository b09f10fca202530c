/*
 * Loads the interstitial at index + 1; interRetryDelay calls it on the main thread.
 */
package ads

internal suspend fun AdManager.retryInterAd(index: Int) {
        loadInterstitialAt(index + 1)
    }
