package io.cloudx.sdk.internal.config

/**
 * Telemetry sink for config apply outcomes (NOT an event bus).
 */
internal interface ConfigApplyTelemetry {
    /**
     * Outcome of one apply attempt from [source]. [snapshot] is the snapshot tied to this
     * apply event.
     */
    fun onApplyResult(source: ApplySource, result: ApplyResult, snapshot: ConfigSnapshot)

    /**
     * Optional signal: a candidate config from [source] was rejected for [cause].
     * Default no-op.
     */
    fun onCandidateRejected(source: ApplySource, cause: String) {}

    /**
     * Default sink that does nothing.
     */
    object None : ConfigApplyTelemetry {
        /**
         * Overrides only the required member; onCandidateRejected keeps the interface's no-op
         * default.
         */
        override fun onApplyResult(
            source: ApplySource,
            result: ApplyResult,
            snapshot: ConfigSnapshot,
        ) = Unit
    }
}
