/*
 * Builds one instance lazily from the application context, with double-checked locking so that
 * concurrent first calls run the factory only once.
 */
package io.cloudx.sdk.internal.util

import android.content.Context

internal class ContextSingleton<T>(
    private val factory: (Context) -> T
) {
    @Volatile
    private var instance: T? = null

    /**
     * Null until get has run once.
     */
    val instanceOrNull: T? get() = instance

    fun get(context: Context): T {
        return instance ?: synchronized(this) {
            // Only the first caller's context is used, and later contexts are ignored.
            instance ?: factory(context.applicationContext).also {
                instance = it
            }
        }
    }
}
