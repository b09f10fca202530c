/*
 * Two predicates over probe verdicts; only the disjoint and slow verdicts, a subset of the suspect
 * ones, warrant a hedge.
 */
package io.cloudx.sdk.internal.httpclient

internal val ResolverVerdict.warrantsHedge: Boolean
    get() = this == ResolverVerdict.SUSPECT_DISJOINT || this == ResolverVerdict.SUSPECT_SLOW

/**
 * SUSPECT_FAILED and SUSPECT_SINKHOLE count as suspect here but not for warrantsHedge.
 */
internal fun ResolverVerdict.isSuspect(): Boolean =
    this == ResolverVerdict.SUSPECT_DISJOINT ||
            this == ResolverVerdict.SUSPECT_SLOW ||
            this == ResolverVerdict.SUSPECT_FAILED ||
            this == ResolverVerdict.SUSPECT_SINKHOLE
