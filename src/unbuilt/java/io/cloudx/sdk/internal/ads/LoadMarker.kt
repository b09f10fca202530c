package io.cloudx.sdk.internal.ads

import Ye.a_2
import Ye.j_2

/**
 * Typed coroutine context element marking which backgrounded `load()` the `Load.*` emissions belong to.
 * [EXPIRED_RELOAD] and [SHOW_RECOVERY] are the known reasons; [attempt] counts the reload attempts.
 */
internal data class LoadMarker(val reason: String, val attempt: Int) : a_2(Key) {
    /**
     * The companion doubles as the context key, so only one marker can sit in a context and an
     * inner one replaces the outer.
     */
    companion object Key : j_2.c_2<LoadMarker> {
        const val EXPIRED_RELOAD = "expired_reload"
        const val SHOW_RECOVERY = "show_recovery"
    }
}
