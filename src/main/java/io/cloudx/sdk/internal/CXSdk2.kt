package io.cloudx.sdk.internal

import android.content.Context
import io.cloudx.sdk.internal.initialization.SystemRetryTriggers

/**
 * Being a (Context) -> SystemRetryTriggers function, this object can be passed wherever a trigger
 * factory is expected.
 */
internal object CXSdk2 : (Context) -> SystemRetryTriggers {

    /**
     * Creates [SystemRetryTriggers] for [context] with the default trigger callbacks.
     */
    override operator fun invoke(context: Context) = SystemRetryTriggers(context)
}
