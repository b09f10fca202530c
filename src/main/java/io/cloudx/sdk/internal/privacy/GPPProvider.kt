/*
 * Declares access to the stored GPP string, its section IDs and consent decoding.
 */
package io.cloudx.sdk.internal.privacy

import android.content.Context
import io.cloudx.sdk.internal.util.ContextSingleton

interface GPPProvider {

    fun extractTcStringFromGpp(): String?

    fun gppString(): String?

    fun gppSid(): List<Int>?

    fun decodeGpp(target: GppTarget? = null): GppConsent?

    fun decodeTcString(tcString: String): GppConsent?

    companion object {

        private val singleton = ContextSingleton<GPPProviderImpl> { context ->
            GPPProviderImpl.create(context)
        }

        // Every caller receives the GPPProviderImpl held by the shared ContextSingleton, built
        // through GPPProviderImpl.create.
        fun instance(context: Context): GPPProvider {
            return singleton.get(context)
        }
    }

}
