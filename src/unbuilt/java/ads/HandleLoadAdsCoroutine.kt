package ads

/**
 * Hands the load trigger to AdManager.triggerInterListener.
 */
private suspend fun AdManager.handleLoadAds() {
        AdManager.triggerInterListener(this)
    }
