/*
 * Emits at most one impression bundle per show by pairing the display callback with the
 * paid-revenue callback, in whichever order they arrive. A paid event that comes before display is
 * parked and released on display. One that comes after display is emitted at once. If none comes
 * within timeoutMillis of display, an empty bundle is emitted instead. cancel stops everything,
 * and settled runs once, after either an emission or a cancellation.
 */
package adapter.applovin

import android.os.Bundle
import com.applovin.mediation.MaxAd
import io.cloudx.sdk.CloudXLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ImpressionLatch(
    private val scope: CoroutineScope,
    private val logger: CloudXLogger,
    private val timeoutMillis: Long? = 250,
    private val paidExtras: (MaxAd) -> Bundle = MaxAd::defaultPaidExtras,
    private val emit: (Bundle) -> Unit,
    private val settled: () -> Unit = {},
) {
    // Set on the first display, so later displays are ignored.
    private var fallbackStarted = false
    private var pendingAd: MaxAd? = null
    private var job: Job? = null
    private var emitted = false
    private var fromFallback = false
    private var cancelled = false
    private var isSettled = false

    fun onDisplayed() {
        if (cancelled || fallbackStarted || emitted) return
        fallbackStarted = true

        val ad = pendingAd
        if (ad != null) {
            pendingAd = null
            emitPaid(ad)
            return
        }

        // A null timeout disables the fallback, so emission then waits for a paid event.
        val timeout = timeoutMillis ?: return
        job = scope.launch {
            delay(timeout)
            if (!emitted) {
                emitted = true
                fromFallback = true
                emit(Bundle())
                settle()
            }
        }
    }

    fun onPaidEvent(ad: MaxAd) {
        if (cancelled) return

        if (emitted) {
            val reason = if (fromFallback)
                "Ignoring late AppLovin paid event after impression fallback"
            else
                "Ignoring duplicate AppLovin paid event"
            logger.w(reason)
            return
        }

        if (fallbackStarted) {
            emitPaid(ad)
            return
        }

        // Only the first early paid event is kept, and later ones that arrive before display are
        // dropped.
        if (pendingAd == null) pendingAd = ad
    }

    fun cancel() {
        cancelled = true
        job?.cancel()
        job = null
        pendingAd = null
        settle()
    }

    private fun emitPaid(ad: MaxAd) {
        if (emitted) return
        emitted = true
        job?.cancel()
        job = null

        // A conversion failure, such as the require check in defaultPaidExtras, still emits, just
        // with an empty bundle.
        val extras = try {
            paidExtras(ad)
        } catch (e: Exception) {
            logger.w("AppLovin paid extras conversion failed; emitting without revenue")
            Bundle()
        } catch (e: LinkageError) {
            logger.w("AppLovin paid extras conversion failed; emitting without revenue")
            Bundle()
        }

        emit(extras)
        settle()
    }

    private fun settle() {
        if (isSettled) return
        isSettled = true
        settled()
    }
}
