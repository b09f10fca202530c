package io.cloudx.sdk.internal.httpclient

import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.selects.select
import java.net.InetAddress

/**
 * Compares the system resolver's answers with the bypass resolver's answers to judge whether the
 * system DNS path can be trusted for a hostname.
 */
internal class DnsHealthProbe(
    private val systemResolver: HostResolver = CloudXResilientDns.systemResolver(),
    private val bypassResolver: HostResolver? = defaultBypassResolver(),
    private val systemBudgetMs: Long = SYSTEM_BUDGET_MS,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) {

    /**
     * Without a bypass resolver there is nothing to compare against, so no verdict is possible.
     */
    suspend fun probe(hostname: String): ResolverVerdict {
        val bypass = bypassResolver ?: return ResolverVerdict.UNKNOWN

        // Both lookups start at once, so the system lookup runs while the bypass answer is awaited
        // and its budget counts only from when that answer arrives.
        val system = scope.async { runCatching { systemResolver.resolve(hostname) } }
        val bypassAnswers =
            scope.async { runCatching { bypass.resolve(hostname) }.getOrNull().orEmpty() }

        val bypassList = bypassAnswers.await()
        // An empty or failed bypass lookup gives no reference point; the system lookup is
        // cancelled so it does not linger in the shared scope.
        if (bypassList.isEmpty()) {
            system.cancel()
            return ResolverVerdict.UNKNOWN
        }
        val bypassRoutable = bypassList.routableAnswers()

        // The system answer only counts if it arrives before the budget runs out.
        val budget = scope.async { delay(systemBudgetMs) }
        // Whichever finishes first wins: the system result, or null once the budget timer
        // completes.
        val systemResult = select<Result<List<InetAddress>>?> {
            system.onAwait { it }
            budget.onJoin { null }
        }
        // Cancelled on both paths so a fast system answer does not leave the timer running.
        budget.cancel()
        if (systemResult == null) {
            system.cancel()
            return ResolverVerdict.SUSPECT_SLOW
        }
        systemResult
            .getOrElse { return ResolverVerdict.SUSPECT_FAILED }
            .ifEmpty { return ResolverVerdict.SUSPECT_FAILED }

        // Safe to unwrap here because failures and empty lists already returned above.
        val systemRoutable = systemResult.getOrThrow().routableAnswers()
        return when {
            // The system answered, but only with sinkhole addresses.
            systemRoutable.isEmpty() -> ResolverVerdict.SUSPECT_SINKHOLE
            // Without routable bypass answers there is nothing to overlap with, so agreement
            // cannot be judged.
            bypassRoutable.isEmpty() -> ResolverVerdict.UNKNOWN
            // One shared address is enough to count the two paths as agreeing.
            systemRoutable.any { it in bypassRoutable } -> ResolverVerdict.HEALTHY
            else -> ResolverVerdict.SUSPECT_DISJOINT
        }
    }

    companion object {
        // How long the system resolver may take before its path is judged slow.
        private const val SYSTEM_BUDGET_MS = 1500L

        // The bypass resolver is only used on API 29+.
        fun defaultBypassResolver(): HostResolver? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                CacheBypassHostResolver()
            } else {
                null
            }
    }
}
