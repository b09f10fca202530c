package com.moloco.sdk.internal.error.crash.delivery

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.CrashReportingTunables
import com.moloco.sdk.internal.error.crash.data.CrashReportRepository
import com.moloco.sdk.internal.error.crash.data.network.CrashReportSender
import com.moloco.sdk.internal.error.crash.data.network.SendResult
import com.moloco.sdk.internal.error.crash.model.CrashReportEncoder
import com.moloco.sdk.internal.error.crash.model.PendingCrashReport
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Sends pending crash reports that were saved to storage.
 *
 * @param [repository] Repository for pending report storage.
 * @param [networkDataSource] Network layer for the HTTP POST.
 * @param [currentAppVersionProvider] Provider for the running app version.
 * @param [nowMillis] Provider for the current epoch time in milliseconds.
 * @param [isNetworkAvailable] Returns false when the device has no internet; delivery
 *   is deferred instead of issuing a request that would fail and burn a retry attempt.
 * @param [tunables] Provider for current tunable values.
 * @param [outcomeListener] Notified of each delivery outcome together with its trigger.
 */
internal class SendPendingCrashReportsUseCaseImpl(
    private val repository: CrashReportRepository,
    private val networkDataSource: CrashReportSender,
    private val currentAppVersionProvider: () -> String,
    private val nowMillis: () -> Long = System::currentTimeMillis,
    private val isNetworkAvailable: () -> Boolean = { true },
    private val tunables: () -> CrashReportingTunables = { CrashReportingTunables.DEFAULT },
    private val outcomeListener: (event: DeliveryOutcome, trigger: String) -> Unit = { _, _ -> },
): CrashStorage {

    internal companion object {
        private const val Tag: String = "SendPendingCrashReports"
    }

    override suspend fun sendAllPending(trigger: String): List<DeliveryOutcome> {
        val now = nowMillis()
        val toSend = repository.loadPendingReports(now)
        val outcomes = ArrayList<DeliveryOutcome>()
        for ((index, pending) in toSend.withIndex()) {
            // The report's timestamp serves as its crash id, and sendReport reloads the report by
            // that key. A report deleted in the meantime therefore comes back as
            // Dropped("missing").
            val outcome = sendReport(pending.timestamp, trigger)
            outcomes.add(outcome)
            // A Retry with a notBeforeMs only comes from a rate-limit deferral, so the rest of the
            // batch stops and no further requests go out. Offline and failure retries have a null
            // notBeforeMs, so the loop goes on.
            if (outcome is DeliveryOutcome.Retry && outcome.notBeforeMs != null) {
                MolocoLogger.info(Tag, "sendAllPending stopped early — rate limited (notBeforeMs=${outcome.notBeforeMs})")
                return outcomes
            }
            // Pace uploads when sending multiple reports.
            // No delay after the very last item in the loop.
            if (index < toSend.lastIndex) {
                // This 100 ms pause runs between sends only, so a single report is not delayed.
                delay(100)
            }
        }
        return outcomes
    }

    override suspend fun sendReport(crashId: Long, trigger: String): DeliveryOutcome =
        deliver(crashId).also { outcomeListener(it, trigger) }

    private suspend fun deliver(crashId: Long): DeliveryOutcome {
        val now = nowMillis()

        // Nothing is deleted here because no stored row was found.
        val pending = repository.loadReport(crashId) ?: return DeliveryOutcome.Dropped(reason = "missing")

        // Prune reports that are no longer worth delivering.
        checkSkipReason(pending, now)?.let { reason ->
            repository.delete(pending.timestamp)
            return DeliveryOutcome.Dropped(reason = reason)
        }

        // Respect a rate-limit deferral set by a previous attempt.
        if (pending.durationMillis > now) {
            return DeliveryOutcome.Retry(notBeforeMs = pending.durationMillis)
        }

        // Any exception from the probe falls through to a send attempt, so a broken probe cannot
        // block delivery.
        val networkAvailable = try {
            isNetworkAvailable()
        } catch (e: Throwable) {
            // A failing connectivity probe is treated as online.
            true
        }
        if (!networkAvailable) {
            MolocoLogger.info(Tag, "Offline — deferring crash report delivery (no attempt consumed)")
            // No attempt is recorded, so being offline never uses up retries.
            return DeliveryOutcome.Retry(notBeforeMs = null)
        }

        // Encode and send. appVersionMismatch patching happens here at delivery time.
        val payload = CrashReportEncoder.encode(
            eventId = pending.eventId,
            eventTimeIso = CrashReportEncoder.formatTimestamp(now),
            reportDataJson = pending.patchAppVersionMismatch(),
        )
        return when (val result = networkDataSource.send(pending.reportingUrl, payload)) {
            is SendResult.Success -> {
                repository.delete(pending.timestamp)
                DeliveryOutcome.Delivered
            }
            is SendResult.RetryAfter -> {
                // With no server-supplied delay, the retry waits 60 s. For example, now=1_000_000
                // gives notBeforeMs=1_060_000.
                val notBeforeMs = now + (result.delayMs ?: 60_000L)
                // The stored not-before time is read back as durationMillis on the next attempt,
                // which then returns Retry until it passes.
                repository.scheduleRetry(pending.timestamp, notBeforeMs)
                DeliveryOutcome.Retry(notBeforeMs = notBeforeMs)
            }
            is SendResult.HttpError -> {
                // An HTTP error response is final: the report is deleted and not retried.
                repository.delete(pending.timestamp)
                DeliveryOutcome.Dropped(reason = "api_error")
            }
            else -> {
                // A transport failure keeps the report but records an attempt. That attempt counts
                // toward the retryCount limit in checkSkipReason.
                repository.recordFailedAttempt(pending.timestamp)
                DeliveryOutcome.Retry(notBeforeMs = null)
            }
        }
    }

    /**
     * Returns a reason string if [pending] should be discarded rather than sent, or null to send.
     * Evaluates failure conditions first and falls through to success.
     */
    private fun checkSkipReason(pending: PendingCrashReport, now: Long): String? {
        val currentTunables = tunables()
        return when {
            pending.reportingUrl.isBlank() -> "bad_url"
            // Reports whose retryCount has reached the tunable limit are discarded rather than
            // sent again.
            pending.retryCount >= currentTunables.maxDeliveryAttempts -> "max_attempts"
            // For example, with reportTtlMs=1000 and now=5000, an expiresAt below 4000 counts as
            // expired.
            pending.expiresAt < now - currentTunables.reportTtlMs -> "expired"
            else -> null
        }
    }

    /** Returns this object, or an empty [JsonObject] when it is null. */
    private fun JsonObject?.orEmpty(): JsonObject = this ?: JsonObject(emptyMap())

    /**
     * If the current app version differs from the version in which the crash occurred,
     * adds `appVersionMismatch=true` to `tags` and `crashFromOlderAppVersion=<version>`
     * to `extra` so it's clear the report is from an older build.
     *
     * Returns [reportJson] unchanged when the versions match, the current version is
     * unknown, or any JSON parsing error occurs (send the unmodified payload rather
     * than dropping the crash report).
     */
    private fun PendingCrashReport.patchAppVersionMismatch(): String {
        val currentAppVersion = currentAppVersionProvider()
        // An empty current version means unknown; the stored JSON is sent byte-for-byte unchanged.
        if (currentAppVersion.isEmpty() || currentAppVersion == crashAppVersion) return reportJson
        return try {
            // A root that is not a JSON object throws here, which the catch turns into sending the
            // unpatched report.
            val root = Json.parseToJsonElement(reportJson).jsonObject
            // Existing tags are kept. Only the appVersionMismatch key is added or overwritten.
            val patchedTags = root["tags"]?.jsonObject.orEmpty().toMutableMap()
                .apply { put("appVersionMismatch", JsonPrimitive("true")) }
            val patchedExtra = root["extra"]?.jsonObject.orEmpty().toMutableMap()
                .apply { put("crashFromOlderAppVersion", JsonPrimitive(crashAppVersion)) }
            val patched = root.toMutableMap().apply {
                put("tags", JsonObject(patchedTags))
                put("extra", JsonObject(patchedExtra))
            }
            // A patched report is re-serialized, so its formatting may differ from the stored
            // string.
            JsonObject(patched).toString()
        } catch (e: Exception) {
            MolocoLogger.error(Tag, "appVersionMismatch patch failed, sending unpatched report", e)
            reportJson
        }
    }
}
