/*
 * Manages one AppLovin placement, loading a single ad at a time and holding it as a fill until a
 * serving session takes it. Each load gets a new attempt number and a new loader, and loader
 * callbacks relaunch on the scope and are ignored unless they still match the current loader,
 * attempt and state. A failed, expired or mismatched load destroys the loader and enters a timed
 * backoff, which tick() ends by starting the next load. acquire() hands the loader to an
 * AdSession2, and the refill policy decides whether loading restarts at once, after the session
 * completes, or on resume().
 */
package adapter.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import io.cloudx.adapter.applovin.AdFormat2
import io.cloudx.adapter.applovin.PlacementConfig
import io.cloudx.sdk.CloudXLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Keeps one cached AppLovin fill per placement and drives its load, backoff and refill cycle. */
internal class AppLovinPlacementController(
    internal val config: PlacementConfig,
    private val logger: CloudXLogger,
    private val scope: CoroutineScope,
    private val loaderFactory: (PlacementConfig, Long) -> AdLoader2,
    private val refillPolicy: RefillPolicy,
    private val clock: () -> Long,
    private val uuid: () -> String,
) : AppLovinAdStateListener, AdRevenueCallback {
    /**
     * Set only by a successful load or an in-place replacement; cleared whenever the loader is
     * destroyed or handed to a session.
     */
    internal var fill: AppLovinFill? = null
        private set
    internal var state: LoadState = LoadState.Idle
        private set
    /**
     * The loader owned by this controller; it is null once it has been destroyed or passed to a
     * session.
     */
    private var loader: AdLoader2? = null
    /**
     * Bumped by each requestLoad and by destroy, so that callbacks carrying an older attempt fail
     * the identity checks.
     */
    private var attemptId = 0L
    private var loadStartedAt = 0L
    private var backoffStartedAt = 0L
    private var backoffUntil = 0L
    private var backoffDelayMs = 0L
    private var paused = false
    private val backoff = RetryDelayPolicy()
    /**
     * Attempt of the session given out under ON_ACQUISITION_COMPLETE; only a completion for this
     * attempt restarts loading.
     */
    private var acquiredAttempt: Long? = null
    init {
        // Rewarded placements must wait for the session to finish before loading again, so any
        // other refill policy is rejected at construction.
        if (config.format == AdFormat2.Rewarded &&
            refillPolicy != RefillPolicy.ON_ACQUISITION_COMPLETE
        ) {
            throw AdArgumentException()
        }
    }

    private fun scheduleBackoff(reason: String) {
        scheduleBackoff(reason, backoff.nextDelay())
    }

    /**
     * Records the start time and delay so that tick() can end the wait or restart it if the clock
     * moves backwards.
     */
    private fun scheduleBackoff(
        reason: String,
        delayMs: Long,
    ) {
        val now = clock()
        backoffStartedAt = now
        backoffDelayMs = delayMs
        // For example, now=5000 with a 2000 ms delay gives backoffUntil=7000, and a tick at 7000
        // or later starts a new load.
        backoffUntil = now + delayMs
        state = LoadState.Backoff
        logger.w("AppLovin " + config.format.wireName + " reason=" + reason + " retry_delay_ms=" + delayMs)
    }

    private fun scheduleLongBackoff(reason: String) {
        scheduleBackoff(reason, LONG_RETRY_DELAY_MS)
    }

    /**
     * Turns a load callback into a cached fill, or fails the load if the ad does not belong to
     * this placement or has no usable price.
     */
    private fun handleLoadedAd(
        loader: AdLoader2,
        attempt: Long,
        ad: MaxAd,
    ) {
        if (!isCurrentLoad(loader, attempt)) return
        if (ad.adUnitId != config.adUnitId ||
            !config.format.matchesAdFormat(ad.format)
        ) {
            failLoad(loader, "loaded ad identity did not match placement")
            return
        }
        // If the loader reports it is not ready, this returns without a fill or a failure, and the
        // watchdog in tick() eventually fails the load.
        if (!loader.isReady()) return
        val price = AppLovinFill.auctionPrice(ad)
        if (price == null) {
            failLoad(loader, "fill had unusable auction price")
            return
        }
        fill =
            AppLovinFill(
                fillId = uuid(),
                adUnitId = config.adUnitId,
                format = config.format,
                priceCpm = price,
                revenuePrecision = ad.revenuePrecision,
                networkName = ad.networkName,
                networkPlacement = ad.networkPlacement,
                creativeId = ad.creativeId,
                loadedAtMs = clock(),
                loader = loader,
                ad = ad,
            )
        loadStartedAt = 0L
        // A successful fill resets the RetryDelayPolicy, so the next failure starts again from its
        // first delay.
        backoff.reset()
        state = LoadState.Ready
    }

    /** True only for callbacks of the loader and attempt that are currently loading. */
    private fun isCurrentLoad(
        loader: AdLoader2,
        attempt: Long,
    ): Boolean =
        state == LoadState.Loading &&
            loader === this.loader &&
            attempt == attemptId &&
            loader.loadTime == attemptId

    /**
     * Unlike failLoad, this skips the owner and Destroyed checks and is used for fills that are
     * already cached.
     */
    private fun resetLoader(reason: String) {
        loader?.let { destroyLoader(it) }
        loader = null
        fill = null
        loadStartedAt = 0L
        scheduleBackoff(reason)
    }

    private fun failLoad(
        loader: AdLoader2?,
        reason: String,
    ) {
        // Stale loaders and a destroyed controller are ignored, so a late failure cannot tear down
        // a newer loader or leave the Destroyed state.
        if (loader == null || loader !== this.loader || state == LoadState.Destroyed) return
        destroyLoader(loader)
        this.loader = null
        fill = null
        loadStartedAt = 0L
        scheduleBackoff(reason)
    }

    private fun requestLoad() {
        if (paused || state == LoadState.Destroyed) return
        // The attempt is incremented before the factory runs, so even a failed creation
        // invalidates callbacks from earlier attempts.
        val attempt = ++attemptId
        val newLoader =
            try {
                loaderFactory(config, attempt)
            } catch (e: OwnershipConflictException) {
                // Ownership contention gets a short fixed delay, while other creation errors wait
                // LONG_RETRY_DELAY_MS; none of these use the growing backoff.
                scheduleBackoff("rewarded_ownership_contention", OWNERSHIP_RETRY_DELAY_MS)
                return
            } catch (e: AppLovinUnavailableException) {
                scheduleLongBackoff("loader_unavailable")
                return
            } catch (e: AdException) {
                scheduleLongBackoff("loader_capability_mismatch")
                return
            } catch (e: LinkageError) {
                scheduleLongBackoff("loader_linkage_failure")
                return
            } catch (e: Exception) {
                scheduleLongBackoff("loader_unavailable")
                return
            }
        // A loader whose format or ad capability does not match the placement is destroyed before
        // it receives a listener.
        if (newLoader.format != config.format || !matchesAd(newLoader, config.format)) {
            destroyLoader(newLoader)
            scheduleLongBackoff("loader_capability_mismatch")
            return
        }
        loader = newLoader
        // Listener and session are attached before load(), because a loader may report results as
        // soon as load() is called.
        newLoader.listener = this
        newLoader.session = null
        (newLoader as? NativeAdLoader)?.setEventListener(this)
        loadStartedAt = clock()
        state = LoadState.Loading
        try {
            newLoader.load()
        } catch (e: LinkageError) {
            destroyLoader(newLoader)
            loader = null
            scheduleLongBackoff("loader_linkage_failure")
        } catch (e: Exception) {
            failLoad(newLoader, "load invocation failed")
        }
    }

    /**
     * Detaching listener and session first keeps callbacks fired during destroy() from reaching
     * this controller or a session.
     */
    private fun destroyLoader(loader: AdLoader2) {
        loader.listener = null
        loader.session = null
        loader.destroy()
    }

    internal fun destroy() {
        if (state == LoadState.Destroyed) return
        loader?.let { destroyLoader(it) }
        loader = null
        fill = null
        acquiredAttempt = null
        // Together with paused=true, this makes every later callback and retry path a no-op.
        attemptId += 1L
        paused = true
        state = LoadState.Destroyed
    }

    /** Returns the cached fill if it is still fresh; otherwise resets the loader. */
    internal fun peekFill(): AppLovinFill? {
        val f = fill ?: return null
        if (state != LoadState.Ready) return null
        val age = clock() - f.loadedAtMs
        // A fill is fresh for under one hour; loaded at 10,000 and checked at 3,610,000, its age
        // is 3,600,000, so it is dropped. A negative age from a clock going backwards is also
        // rejected.
        val valid = age in 0 until 3_600_000L && f.loader.isReady()
        if (!valid) {
            resetLoader("cached fill expired or became unavailable")
            return null
        }
        return f
    }

    /** Hands the exact fresh fill over to a serving session. */
    internal fun acquire(
        fillId: String,
        servingCallbacks: AppLovinAdCallbacks,
    ): AdSession2? {
        // The caller must name the fillId it saw in peekFill; a fill replaced since then gives
        // null without resetting anything.
        val acquired = peekFill() ?: return null
        if (acquired.fillId != fillId) return null
        val acquiredLoader = loader ?: return null
        if (acquiredLoader !== acquired.loader || !acquiredLoader.isReady()) return null
        val acquiredAd = acquired.ad
        if (!acquiredLoader.matches(acquiredAd)) {
            resetLoader("cached fill could not be acquired")
            return null
        }
        // If the listener is no longer this controller, the controller cannot be sure it owns the
        // ad's callbacks, so the fill is discarded.
        val loaderListener = acquiredLoader.listener
        if (loaderListener !== this) {
            resetLoader("cached fill callback ownership changed during acquisition")
            return null
        }

        // From here on the loader belongs to the session, and its callbacks go to the serving
        // owner tagged with this attempt.
        acquiredLoader.listener = null
        (acquiredLoader as? NativeAdLoader)?.setEventListener(null)
        acquiredLoader.session =
            AppLovinServingCallbackOwner(
                generation = attemptId,
                callbacks = servingCallbacks,
            )
        fill = null
        loader = null
        state = LoadState.Acquired
        // Only ON_ACQUISITION_COMPLETE passes a completion hook, which later restarts loading
        // through scheduleRetryTimer.
        val session =
            if (refillPolicy == RefillPolicy.ON_ACQUISITION_COMPLETE) {
                acquiredAttempt = attemptId
                AdSession2(
                    loader = acquiredLoader,
                    ad = acquiredAd,
                    createdAt = attemptId,
                    servingCallbacks = servingCallbacks,
                    onCompleted = ::scheduleRetryTimer,
                )
            } else {
                AdSession2(
                    loader = acquiredLoader,
                    ad = acquiredAd,
                    createdAt = attemptId,
                    servingCallbacks = servingCallbacks,
                )
            }
        // Under IMMEDIATE the next load starts while the acquired ad is still being served; under
        // any other policy without a hook, the state stays Acquired until resume().
        if (refillPolicy == RefillPolicy.IMMEDIATE && !paused) {
            state = LoadState.Idle
            requestLoad()
        }
        return session
    }

    /**
     * The release runs on the scope, so it cannot change controller state in the middle of the
     * session's completion call.
     */
    private fun scheduleRetryTimer(attempt: Long) {
        scope.launch { releaseAcquisition(attempt) }
    }

    /** Starts the next load once the acquired session for this attempt has finished. */
    private fun releaseAcquisition(attempt: Long) {
        // A completion for an older or already released attempt is ignored.
        if (state == LoadState.Destroyed) return
        if (acquiredAttempt != attempt) return
        acquiredAttempt = null
        state = LoadState.Idle
        if (!paused) requestLoad()
    }

    /**
     * Pausing only sets the flag; a load already running continues and is still checked by the
     * watchdog in tick().
     */
    internal fun pause() {
        if (state != LoadState.Destroyed && !paused) {
            paused = true
        }
    }

    internal fun resume() {
        if (state == LoadState.Destroyed || !paused) return
        paused = false
        // Called first so that a stale fill moves the state to Backoff before the state is read
        // below.
        peekFill()
        val current = state
        // Acquired without an acquiredAttempt has no completion hook waiting, so resume is the
        // point where loading restarts.
        if (current == LoadState.Idle || (current == LoadState.Acquired && acquiredAttempt == null)) {
            state = LoadState.Idle
            requestLoad()
        } else if (current == LoadState.Backoff) {
            tick()
        }
    }

    /**
     * Starts a load only from Idle; Loading, Ready, Backoff and the other states are left alone.
     */
    internal fun retryIfIdle() {
        if (!paused && state == LoadState.Idle) requestLoad()
    }

    /** Checks the load watchdog, backoff deadline and fill freshness. */
    internal fun tick() {
        // Destroyed ends the cycle; PermanentFailure and Acquired are left unchanged by the else
        // branch below.
        if (state == LoadState.Destroyed) return
        val now = clock()
        when (state) {
            LoadState.Loading -> {
                val elapsed = now - loadStartedAt
                // Loaded at 1000 and checked at 62000, elapsed is 61000, which is outside the
                // window, so the load fails. A negative elapsed value also fails.
                if (elapsed !in 0 until LOAD_WATCHDOG_MS) {
                    failLoad(loader, "load watchdog elapsed")
                }
            }
            LoadState.Backoff ->
                if (!paused) {
                    // A paused controller keeps its backoff deadline but does not act on it until
                    // resume() calls tick().
                    if (now < backoffStartedAt) {
                        // The clock went backwards; restart the backoff window from now.
                        backoffStartedAt = now
                        backoffUntil = now + backoffDelayMs
                    } else if (now >= backoffUntil) {
                        state = LoadState.Idle
                        requestLoad()
                    }
                }
            LoadState.Ready -> peekFill()
            LoadState.Idle -> if (!paused) requestLoad()
            else -> Unit
        }
    }

    override fun onNativeLoadRejected(
        loader: NativeAdLoader,
        attempt: Long,
        ad: MaxAd,
    ) {
        scope.launch {
            // Each callback checks identity inside the coroutine, since a new attempt or destroy()
            // may have run before the coroutine starts.
            if (!isCurrentLoad(loader, attempt)) return@launch
            failLoad(loader, "native load payload was rejected")
        }
    }

    override fun onCachedNativeAdExpired(
        loader: NativeAdLoader,
        attempt: Long,
        ad: MaxAd,
    ) {
        scope.launch {
            if (loader !== this@AppLovinPlacementController.loader ||
                attempt != attemptId
            ) {
                return@launch
            }
            // Only the ad held in the current Ready fill can expire it; expiry of any other ad
            // leaves the fill in place.
            val knownFill = fill
            if (state == LoadState.Ready &&
                knownFill != null &&
                knownFill.loader === loader &&
                knownFill.ad === ad
            ) {
                resetLoader("cached native fill expired")
            }
        }
    }

    override fun onLoadFailed(
        loader: AdLoader2,
        attempt: Long,
        error: MaxError,
    ) {
        scope.launch {
            if (!isCurrentLoad(loader, attempt)) return@launch
            // This error code is treated as permanent: the state becomes PermanentFailure, which
            // no tick, backoff or resume leaves.
            if (error.code == -5603) {
                destroyLoader(loader)
                this@AppLovinPlacementController.loader = null
                fill = null
                state = LoadState.PermanentFailure
                logger.w("AppLovin placement reason=invalid_ad_unit; retry disabled until reinitialization")
                return@launch
            }
            failLoad(loader, "load failed")
        }
    }

    override fun onAdLoaded(
        loader: AdLoader2,
        attempt: Long,
        ad: MaxAd,
    ) {
        scope.launch {
            handleLoadedAd(loader, attempt, ad)
        }
    }

    /**
     * Replaces the cached ad in place with a new fillId, keeping the same loader and attempt; a
     * fillId read earlier no longer works in acquire().
     */
    override fun onAdReplaced(
        loader: AdLoader2,
        attempt: Long,
        expiredAd: MaxAd,
        newAd: MaxAd,
    ) {
        scope.launch {
            val current = fill ?: return@launch
            if (state != LoadState.Ready ||
                loader !== this@AppLovinPlacementController.loader ||
                attempt != attemptId ||
                current.loader !== loader ||
                current.ad !== expiredAd
            ) {
                return@launch
            }
            // A replacement that does not match the placement fails the whole loader and cached
            // fill, not just the new ad.
            if (newAd.adUnitId != config.adUnitId ||
                !config.format.matchesAdFormat(newAd.format)
            ) {
                failLoad(loader, "expiration replacement identity did not match placement")
                return@launch
            }
            if (!loader.isReady()) return@launch
            val price = AppLovinFill.auctionPrice(newAd)

            if (price == null) {
                failLoad(loader, "expiration replacement had unusable auction price")
                return@launch
            }
            fill =
                AppLovinFill(
                    fillId = uuid(),
                    adUnitId = config.adUnitId,
                    format = config.format,
                    priceCpm = price,
                    revenuePrecision = newAd.revenuePrecision,
                    networkName = newAd.networkName,
                    networkPlacement = newAd.networkPlacement,
                    creativeId = newAd.creativeId,
                    loadedAtMs = clock(),
                    loader = loader,
                    ad = newAd,
                )
        }
    }

    private companion object {
        /**
         * The watchdog limit for a single load, followed by fixed retry delays for broken loaders
         * and for ownership contention.
         */
        const val LOAD_WATCHDOG_MS = 61_000L
        const val LONG_RETRY_DELAY_MS = 300_000L
        const val OWNERSHIP_RETRY_DELAY_MS = 2_000L
    }
}
