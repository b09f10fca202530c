package ads

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Waits the configured delay, then tries the next interstitial unit on the main thread
internal suspend fun AdManager.interRetryDelay(index: Int) {
        // The delay length comes from the ad config store for this manager.
        delay(AdManager.getAdConfigStore(this).retryDelayMs())
        withContext(Dispatchers.Main) { retryInterAd(index) }
    }
