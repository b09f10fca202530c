package io.cloudx.sdk.internal.config

/**
 * Result of classifying a config-envelope body
 */
internal sealed class EnvelopeParse {
    /** The envelope is present: its revision and the inner config as a raw JSON string */
    data class Present(val revision: ConfigRevision, val configJson: String) : EnvelopeParse()
    /** The body carries no envelope */
    object Absent : EnvelopeParse()
    /** The envelope is malformed, for [reason] */
    data class Malformed(val reason: String) : EnvelopeParse()
}
