/*
 * Suspending AdManager extension that passes this manager to AdManager.triggerInterListener.
 */
package ads

internal suspend fun AdManager.handleLoadAds() {
        AdManager.triggerInterListener(this)
    }
