/*
 * Holds the optional ILRD tracker, Nefta service and arbiter service built from a Config, and
 * swaps them when the config changes. install and reconcile run under one coroutine mutex, so
 * replacements never interleave. Each replace step holds the lifecycle lock only to read or write
 * fields, and builds the replacement outside it. stop may run at any moment: it clears all three
 * fields and shuts down the old tracker and Nefta service. A replacement finished after stop is
 * discarded and stopped or cancelled. Getters return null while a swap is in progress.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.arbiter.ArbiterService
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.ilrd.IlrdTracker
import io.cloudx.sdk.internal.nefta.CXNeftaService
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class OptionalServices(
    private val builder: OptionalServiceBuilder,
) {

    companion object {

        fun empty(): OptionalServices = OptionalServices(OptionalServiceBuilder.None)
    }

    @Volatile
    private var ilrdTracker: IlrdTracker? = null

    @Volatile
    private var neftaService: CXNeftaService? = null

    @Volatile
    private var arbiterService: ArbiterService? = null

    fun getIlrdTracker(): IlrdTracker? = ilrdTracker

    fun getNeftaService(): CXNeftaService? = neftaService

    fun getArbiterService(): ArbiterService? = arbiterService

    private val reconcileMutex = Mutex()
    /**
     * Once set, this is never cleared. Every replace step checks it both before and after
     * building.
     */
    private var stopped = false
    private val lifecycleLock = Any()

    private fun replaceArbiter(config: Config) {
        synchronized(lifecycleLock) {
            if (stopped) return
            // The field is cleared before building, so readers see null rather than an arbiter
            // built for the old config.
            arbiterService = null
        }
        val replacementArbiter = builder.arbiter(config)
        synchronized(lifecycleLock) {
            if (!stopped) arbiterService = replacementArbiter
        }
    }

    private suspend fun replaceIlrd(config: Config) {
        val oldIlrd: IlrdTracker?
        synchronized(lifecycleLock) {
            if (stopped) return
            oldIlrd = ilrdTracker
            ilrdTracker = null
        }
        // Carry the old tracker's state over to its replacement.
        val state = oldIlrd?.handOff()
        val replacement = builder.ilrd(config)
        // State is carried over only when the old tracker handed some off and the builder produced
        // a tracker; otherwise it is dropped.
        if (state != null && replacement != null) replacement.adopt(state)

        val accepted: Boolean
        synchronized(lifecycleLock) {
            accepted = !stopped
            if (accepted) ilrdTracker = replacement
        }
        // stop ran during the build and never saw this tracker, so it is shut down here.
        if (!accepted) replacement?.stop()
    }

    private suspend fun replaceNefta(config: Config) {
        val oldNefta: CXNeftaService?
        synchronized(lifecycleLock) {
            if (stopped) return
            oldNefta = neftaService
            neftaService = null
        }
        // Unlike ILRD, no state is kept: the old service is cancelled before the new one is built.
        oldNefta?.cancel()
        val replacement = builder.nefta(config)

        val accepted: Boolean
        synchronized(lifecycleLock) {
            accepted = !stopped
            if (accepted) neftaService = replacement
        }
        if (!accepted) replacement?.cancel()
    }

    suspend fun install(config: Config) {
        reconcileMutex.withLock {
            replaceIlrd(config)
            replaceNefta(config)
            replaceArbiter(config)
        }
    }

    suspend fun reconcile(
        oldConfig: Config,
        newConfig: Config,
    ) {
        reconcileMutex.withLock {
            // Only the endpoint's presence counts. Going from null to a URL replaces the tracker;
            // changing one non-null URL to another does not.
            val ilrdConfigChanged = (oldConfig.sdkAdRevenueEndpointUrl == null) !=
                (newConfig.sdkAdRevenueEndpointUrl == null)
            val ilrdTransmissionContextChanged = oldConfig.accountName != newConfig.accountName

            if (ilrdConfigChanged || ilrdTransmissionContextChanged) {
                replaceIlrd(newConfig)
            }

            val neftaConfigChanged = oldConfig.neftaInitUrl != newConfig.neftaInitUrl
            val neftaTransmissionContextChanged = oldConfig.country != newConfig.country

            if (neftaConfigChanged || neftaTransmissionContextChanged) {
                replaceNefta(newConfig)
            }

            // Unlike the other services, the arbiter has nothing to shut down and is simply
            // dropped and rebuilt.
            val arbiterConfigChanged = oldConfig.arbiterEndpointUrl != newConfig.arbiterEndpointUrl ||
                oldConfig.arbiterTimeoutMs != newConfig.arbiterTimeoutMs

            if (arbiterConfigChanged) replaceArbiter(newConfig)
        }
    }

    fun stop() {
        val ilrd: IlrdTracker?
        val nefta: CXNeftaService?
        synchronized(lifecycleLock) {
            // A repeated stop returns without doing anything.
            if (stopped) return
            stopped = true
            ilrd = ilrdTracker
            nefta = neftaService
            ilrdTracker = null
            neftaService = null
            arbiterService = null
        }
        // Shutdown calls run outside the lock.
        ilrd?.stop()
        nefta?.cancel()
    }
}
