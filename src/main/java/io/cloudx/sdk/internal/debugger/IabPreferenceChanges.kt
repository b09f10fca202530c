package io.cloudx.sdk.internal.debugger

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * A cold [Flow] that emits whenever any of the given SharedPreferences [keys] change
 * (or when the preferences are cleared, which reports a null key).
 */
internal fun iabPreferenceChanges(prefs: SharedPreferences, keys: Set<String>): Flow<Unit> =
    callbackFlow {
        // trySend never suspends, which a listener callback cannot do; if the send fails, the
        // change is dropped rather than blocking the caller.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == null || key in keys) trySend(Unit)
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // The listener stays registered only while a collector is active; cancelling collection
        // unregisters it.
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
