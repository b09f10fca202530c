/*
 * Declares read access to TCF consent values, each nullable; instance returns the provider held by
 * a ContextSingleton built with TCFProviderImpl.create.
 */
package io.cloudx.sdk.internal.privacy

import android.content.Context

import io.cloudx.sdk.internal.util.ContextSingleton

interface TCFProvider {
    fun tcString(): String?
    fun cmpSdkId(): Int?
    fun gdprApplies(): Boolean?

    companion object {
        private val singleton = ContextSingleton { context ->
            TCFProviderImpl.create(context)
        }

        fun instance(context: Context): TCFProvider = singleton.get(context)
    }
}
