package io.cloudx.sdk.internal.config

/** Outcome of applying a config, labelled by [wireName]. */
sealed class ApplyResult(val wireName: String) {
    /**
     * Carries the diff between the previous and newly applied config.
     */
    data class Applied(val diff: ConfigDiff) : ApplyResult("applied")
    object NoOp : ApplyResult("noop")
    /**
     * Config was refused; reason explains why.
     */
    data class Rejected(val reason: String) : ApplyResult("rejected")
}
