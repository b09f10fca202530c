/*
 * Each call to get builds a new Gson with AndroidBundleTypeAdapterFactory registered, then passes
 * it through Guards.checkNotNull before returning it.
 */
package app.ads3

import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** Provides Gson instances. */
internal class GsonProvider : InstanceProvider<Gson> {
    override fun get(): Gson =
        GsonBuilder()
            .registerTypeAdapterFactory(AndroidBundleTypeAdapterFactory())
            .create()
            .let { Guards.checkNotNull(it) }
}
