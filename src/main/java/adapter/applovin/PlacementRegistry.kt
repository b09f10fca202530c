/*
 * Owns one placement controller per ad unit and format, and drives them all from a once-per-second
 * ticker on its own scope. start applies the current pause state and launches the ticker.
 * pausePrefetch and resumePrefetch pass the change to every controller, while acquire and getFills
 * find controllers by key or by format. destroy is terminal: it stops the ticker, tears down each
 * controller, then cancels the scope.
 */
package adapter.applovin

import io.cloudx.adapter.applovin.AdFormat2
import io.cloudx.adapter.applovin.PlacementConfig
import io.cloudx.sdk.CloudXLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.util.UUID

internal class PlacementRegistry(
    private val placements: List<PlacementConfig>,
    logger: CloudXLogger,
    dispatcher: CoroutineDispatcher,
    loaderFactory: (PlacementConfig, Long) -> AdLoader2,
    refillPolicyProvider: (PlacementConfig) -> RefillPolicy,
    clock: () -> Long,
    uuid: () -> String = { UUID.randomUUID().toString() }
) {
    // SupervisorJob keeps one controller's failed coroutine from cancelling the ticker or the
    // other controllers.
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    // Configs that share a format and ad unit id collapse to one entry, because associate keeps
    // the last one.
    private val loaders = placements.associate { config ->
        PlacementKey.build(config.adUnitId, config.format) to
            AppLovinPlacementController(
                config = config,
                logger = logger,
                scope = scope,
                loaderFactory = loaderFactory,
                refillPolicy = refillPolicyProvider(config),
                clock = clock,
                uuid = uuid
            )
    }
    private var prefetchJob: Job? = null
    private var prefetchPaused = false
    private var destroyed = false

    fun start() {
        if (destroyed) {
            return
        }
        val job = prefetchJob
        // A running ticker means start already ran, so repeated calls do nothing.
        if (job?.isActive == true) {
            return
        }
        // Each controller is brought in line with the pause flag before ticking begins, so a
        // pausePrefetch call made before start still holds.
        loaders.values.forEach { loader ->
            if (prefetchPaused) {
                loader.pause()
            } else {
                loader.retryIfIdle()
            }
        }
        prefetchJob = scope.launch {
            while (isActive) {
                delay(1_000L)
                loaders.values.forEach { it.tick() }
            }
        }
    }

    fun acquire(
        fillId: String,
        adUnitId: String,
        format: AdFormat2,
        servingCallbacks: AppLovinAdCallbacks
    ): AdSession2? {
        // Returns null when no placement matches the key.
        return loaders[PlacementKey.build(adUnitId, format)]
            ?.acquire(fillId, servingCallbacks)
    }

    fun hasPlacement(adUnitId: String, format: AdFormat2): Boolean {
        return loaders.containsKey(PlacementKey.build(adUnitId, format))
    }

    fun pausePrefetch() {
        if (destroyed || prefetchPaused) {
            return
        }
        prefetchPaused = true
        loaders.values.forEach { it.pause() }
    }

    fun resumePrefetch() {
        if (destroyed || !prefetchPaused) {
            return
        }
        prefetchPaused = false
        loaders.values.forEach { it.resume() }
    }

    fun getFills(format: AdFormat2): List<AppLovinFill> {
        return loaders.values
            .filter { it.config.format == format }
            .mapNotNull { it.peekFill() }
            .sortedWith(compareBy({ it.format.wireName }, { it.adUnitId }, { it.fillId }))
    }

    fun getFillsJson(format: AdFormat2): String {
        val fills = getFills(format).map { it.toJson() }
        return JSONArray().apply { fills.forEach { put(it) } }.toString()
    }

    fun destroy() {
        if (destroyed) {
            return
        }
        destroyed = true
        prefetchJob?.cancel()
        prefetchJob = null
        loaders.values.forEach { loader ->
            // A loader failing to tear down must not stop the others.
            try {
                loader.destroy()
            } catch (error: Exception) {
            } catch (error: LinkageError) {
            }
        }
        scope.cancel()
    }

    private companion object PlacementKey {
        /**
         * For ad unit "u1", the key is the format's wire name, then a pipe, then "u1".
         */
        fun build(adUnitId: String, format: AdFormat2): String = "${format.wireName}|$adUnitId"
    }
}
