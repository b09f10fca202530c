/*
 * Declares a nullable US privacy string source; instance returns the provider held by a
 * ContextSingleton built with USPrivacyProviderImpl.create.
 */
package io.cloudx.sdk.internal.privacy

import android.content.Context

import io.cloudx.sdk.internal.util.ContextSingleton

interface USPrivacyProvider {
    fun usPrivacyString(): String?

    companion object {
        private val singleton = ContextSingleton { context ->
            USPrivacyProviderImpl.create(context)
        }

        fun instance(context: Context): USPrivacyProvider = singleton.get(context)
    }
}
