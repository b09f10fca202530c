package io.cloudx.sdk.internal.httpclient

/** The [DnsHealthProbe]'s judgement of the system resolver for one hostname. */
internal enum class ResolverVerdict {
    /** The system and bypass answers share an address. */
    HEALTHY,

    /** No reference answer to compare against. */
    UNKNOWN,

    /** The system lookup did not answer within its budget. */
    SUSPECT_SLOW,

    /** The system lookup failed or answered nothing. */
    SUSPECT_FAILED,

    /** The system lookup answered only sinkhole addresses. */
    SUSPECT_SINKHOLE,

    /** The system and bypass answers have no address in common. */
    SUSPECT_DISJOINT,
}
