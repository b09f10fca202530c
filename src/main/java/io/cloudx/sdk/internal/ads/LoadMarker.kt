package io.cloudx.sdk.internal.ads

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Typed coroutine context element marking which backgrounded `load()` the `Load.*` emissions belong to.
 * [EXPIRED_RELOAD] and [SHOW_RECOVERY] are the known reasons; [attempt] counts the reload attempts.
 */
internal data class LoadMarker(val reason: String, val attempt: Int) : AbstractCoroutineContextElement(Key) {
    /**
     * The companion doubles as the context key, so only one marker can sit in a context and an
     * inner one replaces the outer.
     */
    companion object Key : CoroutineContext.Key<LoadMarker> {
        const val EXPIRED_RELOAD = "expired_reload"
        const val SHOW_RECOVERY = "show_recovery"
    }
}
