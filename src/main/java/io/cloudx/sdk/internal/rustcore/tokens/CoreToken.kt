package io.cloudx.sdk.internal.rustcore.tokens

/**
 * An opaque reference to text that lives Rust-side, or a local placeholder over Kotlin text
 * when [ref] is 0. The text is read only through [text], which resolves it via
 * [CoreTokens.resolve] once and caches it.
 *
 * Tokens over held handles are tracked by [CoreTokens]; once such a token is garbage-collected
 * its handle is released on the next [CoreTokens.reap]. Handle-backed tokens compare by [ref];
 * placeholders compare by their text.
 */
class CoreToken private constructor(
    val ref: Long,
    @Volatile private var cached: String?,
) {
    /** True when there is no handle and the local text is absent or empty. */
    fun isEmpty(): Boolean = ref == 0L && cached.isNullOrEmpty()

    /** The text, resolved through Rust at most once and cached afterwards. */
    val text: String
        get() = cached ?: CoreTokens.resolve(this).also { cached = it }

    /**
     * Two handle-backed tokens are equal only on the same ref; a placeholder never equals a
     * handle-backed token, since their refs differ.
     */
    override fun equals(other: Any?): Boolean = other is CoreToken &&
        ref == other.ref && (ref != 0L || cached == other.cached)

    /**
     * Kept consistent with equals: ref for handle-backed tokens, text for placeholders, 0 for a
     * null text.
     */
    override fun hashCode(): Int =
        if (ref != 0L) ref.hashCode() else cached?.hashCode() ?: 0

    /** Size only, never contents, so payload text stays out of logs. */
    override fun toString(): String =
        if (ref != 0L && cached == null) "CoreToken(#$ref)"
        else "CoreToken(${cached?.length ?: 0} chars)"

    companion object {
        /** The empty token: no handle, no text. */
        val EMPTY = CoreToken(0L, "")

        /** Wraps Kotlin-owned text locally, without a Rust handle. */
        fun of(text: String): CoreToken = if (text.isEmpty()) EMPTY else CoreToken(0L, text)

        /** A token over [ref] that is not tracked. */
        internal fun unpinned(ref: Long): CoreToken =
            if (ref == 0L) EMPTY else CoreToken(ref, null)

        /** A token over a held handle, tracked so the handle is released once it is collected. */
        internal fun held(ref: Long): CoreToken {
            // Ref 0 means no handle, so there is nothing to track or release.
            if (ref == 0L) return EMPTY
            // Tracking must happen at construction, otherwise the token could be collected with no
            // Pin and its handle would never be released.
            return CoreToken(ref, null).also(CoreTokens::track)
        }
    }
}
