package io.cloudx.sdk.internal.config

import io.cloudx.sdk.internal.bid.AuctionConfigSignalSink
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Handles the config signal riding an auction response.
 * Receives the raw body from [AuctionConfigSignalSink.onAuctionResponse], runs the parse on its own
 * coroutine so the caller is never delayed, and hands a valid envelope to [ConfigStore.applyCandidate].
 * Gated by [enabled]: when it is off, the body is dropped before any parsing.
 */
internal class AuctionConfigSignalHandler(
    private val store: ConfigStore,
    private val reportMalformed: (reason: String, detail: String?) -> Unit,
    private val enabled: () -> Boolean = { store.inSessionConfigApplyEnabled },
    private val scope: CoroutineScope =
        ThreadUtils.createIOScope("AuctionConfigSignal"),
) : AuctionConfigSignalSink {

    /** The non-suspend entry point. Returns immediately, parsing off the caller's path. */
    override fun onAuctionResponse(body: String) {
        // The flag is read on the caller's thread, so a disabled handler never launches a
        // coroutine or parses the body.
        if (!enabled()) return
        scope.launch { handle(body) }
    }

    // Runs on the handler's scope. Any failure is passed to reportMalformed, and nothing is thrown
    // back to the auction path.
    internal suspend fun handle(body: String) {
        // An empty body carries no envelope, so it is skipped without a parse attempt or a
        // malformed report.
        if (body.isEmpty()) return
        when (val parse = parseConfigEnvelope(body)) {
            is EnvelopeParse.Present -> applyEnvelope(parse)
            is EnvelopeParse.Malformed -> reportMalformed("Config envelope ignored: ${parse.reason}", null)
            // A response without an envelope is the normal case and is not reported.
            EnvelopeParse.Absent -> Unit
        }
    }

    private suspend fun applyEnvelope(present: EnvelopeParse.Present) {
        when (val resolved = jsonToConfig(present.configJson)) {
            is CXResult.Success -> {
                // The raw JSON is attached so the store, and through it the cache, can persist
                // exactly the bytes that were received.
                val config = resolved.value.copy(rawJson = present.configJson)
                store.applyCandidate(config, present.revision, ApplySource.AuctionEnvelope)
            }
            is CXResult.Failure -> reportMalformed(
                "Config envelope ignored: resolved_config_unparseable",
                resolved.error.message,
            )
        }
    }

    /** Cancels the handler's scope so it never outlives its host. */
    fun cancel() = scope.cancel()
}
