/*
 * Holds process-wide mediation state: a default AdFactory that constructs adsdk objects directly,
 * and a shared background thread pool. Callers obtain the factory through getAdapterFactory and
 * submit background work to executor.
 */
package app.mediation

import adsdk.AdConfiguration
import adsdk.BannerAd
import adsdk.InterstitialAd
import adsdk.NativeAd
import adsdk.RewardedAd
import android.content.Context
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

object MediationHub {

    // How long idle background threads are kept alive
    private val keepAlive: Duration = 10.seconds

    /**
     * Private var exposed only through a getter; each create call builds a new adsdk object
     * straight from its arguments.
     */
    private var adapterFactory: AdFactory = object: AdFactory {

        override fun createConfiguration(appId: String): AdConfiguration = AdConfiguration(appId)

        override fun createBannerAd(context: Context, slotId: String, width: Int): BannerAd = BannerAd(context, slotId, width)

        override fun createNativeAd(context: Context, slotId: String): NativeAd = NativeAd(context, slotId)

        override fun createInterstitialAd(context: Context, slotId: String): InterstitialAd = InterstitialAd(context, slotId)

        override fun createRewardedAd(context: Context, slotId: String): RewardedAd = RewardedAd(context, slotId)
    }

    fun getAdapterFactory(): AdFactory = adapterFactory

    /**
     * Because the LinkedBlockingQueue is unbounded, tasks beyond the two core threads wait in the
     * queue rather than starting new threads, so at most two workers run at once.
     */
    val executor: ThreadPoolExecutor = ThreadPoolExecutor(
        2,
        Integer.MAX_VALUE,
        keepAlive.inWholeSeconds,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        createThreadFactory("BG")
    )

    private fun createThreadFactory(name: String): ThreadFactory {
        return object : ThreadFactory {
            private val counter = AtomicInteger(1)

            override fun newThread(r: Runnable): Thread {
                // The atomic counter starts at 1 and gives threads created concurrently distinct
                // numbers, so the first thread is named GMA-Mediation(BG) 1.
                return Thread(r, "GMA-Mediation($name) ${counter.getAndIncrement()}")
            }
        }
    }
}
