package io.cloudx.sdk.internal.httpclient

/** One step of [CloudXResilientDns]'s ladder: a named resolver, and whether it is the pinned one. */
internal class ResolverRung(
    val name: String,
    val resolver: HostResolver,
    val usesPinnedResolver: Boolean = false,
)
