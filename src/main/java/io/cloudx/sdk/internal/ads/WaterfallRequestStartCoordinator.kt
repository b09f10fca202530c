/*
 * Decides whether a waterfall network request may start by checking a permit taken earlier against
 * the shared active flag, readiness, config revision and generation, all guarded by one lock.
 * Callers first get a permit from createPermit for the revision they chose, then build a gate from
 * it. The gate runs its commit only if nothing has changed since the permit was issued. observe
 * updates readiness and revision from a Bundle, and invalidate turns the coordinator off; no
 * method here sets it back on.
 */
package io.cloudx.sdk.internal.ads

import android.os.Bundle

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess

internal class WaterfallRequestStartCoordinator {

    private val lock = Any()
    private var active = true
    private var ready = false
    private var configRevision: String? = null
    /**
     * Bumped on each state change, so an old permit fails even if the revision comes back. For
     * example, with revision "a", going ready, then not ready, then ready again moves the
     * generation from 1 to 3, and a permit holding 1 is rejected as stale.
     */
    private var generation = 0L

    data class Permit(
        val generation: Long,
        val configRevision: String,
    )

    fun createGate(permit: Permit) = NetworkRequestStartGate { commit ->
        synchronized(lock) {
            // Checks run in order: inactive, then not ready, then stale. Null means the commit
            // ran.
            when {
                !active -> configurationUnavailableError()
                !ready -> readinessUnavailableError()
                generation == permit.generation && configRevision == permit.configRevision -> {
                    // Commit while still holding the lock so the state cannot change in between.
                    commit()
                    null
                }
                else -> staleRevisionError()
            }
        }
    }

    fun createPermit(selectedRevision: String): CXResult<Permit> = synchronized(lock) {
        when {
            !active -> configurationUnavailableError().toFailure()
            !ready -> readinessUnavailableError().toFailure()
            configRevision != selectedRevision -> staleRevisionError().toFailure()
            else -> Permit(generation = generation, configRevision = selectedRevision)
                .toSuccess()
        }
    }

    fun invalidate() {
        synchronized(lock) {
            if (!active) {
                return
            }
            active = false
            ready = false
            configRevision = null
            generation += 1
        }
    }

    /**
     * Reads [READY_KEY] and [CONFIG_REVISION_KEY] from [snapshot]. A failed read is treated as
     * not ready with no revision. Any change to either value bumps the generation.
     */
    fun observe(snapshot: Bundle?) {
        val (nextReady, nextRevision) = runCatching {
            // A blank revision counts as missing, so ready stays false unless the flag is true and
            // a revision is present.
            val revision = snapshot?.getString(CONFIG_REVISION_KEY)?.takeIf(String::isNotBlank)
            (snapshot?.getBoolean(READY_KEY, false) == true && revision != null) to revision
        }.getOrElse { false to null }

        synchronized(lock) {
            // An unchanged snapshot keeps the generation, so permits already issued stay valid.
            if (ready == nextReady && configRevision == nextRevision) return
            ready = nextReady
            configRevision = nextRevision
            generation += 1
        }
    }

    private fun configurationUnavailableError(): CloudXError =
        CloudXErrorCode.NETWORK_INVALID_RESPONSE
            .toCloudXError("AppLovin Waterfall configuration is no longer active")

    private fun readinessUnavailableError(): CloudXError =
        CloudXErrorCode.ADAPTER_NOT_INITIALIZED
            .toCloudXError("AppLovin Waterfall readiness changed before vendor invocation")

    private fun staleRevisionError(): CloudXError =
        CloudXErrorCode.NETWORK_INVALID_RESPONSE
            .toCloudXError("Stale AppLovin Waterfall config revision")

    private companion object {
        const val READY_KEY = "ready"
        const val CONFIG_REVISION_KEY = "configRevision"
    }
}
