/*
 * Wraps one loaded MaxAd with its loader so that a single caller can claim it for display and
 * release it once. Releasing destroys the loader only while this session still owns the loader's
 * current load.
 */
package adapter.applovin

import com.applovin.mediation.MaxAd
import java.util.concurrent.atomic.AtomicBoolean

internal class AdSession2(
    val loader: AdLoader2,
    val ad: MaxAd,

    private val createdAt: Long = loader.loadTime,
    private val servingCallbacks: AppLovinAdCallbacks,
    private val onCompleted: (Long) -> Unit = {}
) {

    private val released = AtomicBoolean(false)
    @Volatile private var available = true

    fun canShow(): Boolean = available && !released.get() && loader.isReady()

    // Claiming turns availability off, so later canShow and tryClaim calls return false.
    fun tryClaim(): Boolean {
        if (!available || released.get()) return false
        available = false; return true
    }

    fun release() {
        // Only the first release goes on; repeat calls return without calling onCompleted again.
        if (!released.compareAndSet(false, true)) return
        available = false
        val activeSession = loader.session
        // Only a session that still owns the loader's current load may destroy it
        if (loader.loadTime != createdAt || activeSession == null ||
            activeSession.generation != createdAt || activeSession.callbacks !== servingCallbacks) {
            onCompleted(createdAt)
            return
        }
        loader.session = null
        // onCompleted still receives createdAt when destroy throws, because it runs in finally.
        try { loader.destroy() } catch (_: Throwable) {} finally {
            onCompleted(createdAt)
        }
    }
}
