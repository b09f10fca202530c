package io.cloudx.sdk.internal.httpclient

import android.os.Build
import okhttp3.Dns
import okhttp3.OkHttpClient

/** The init config's rescue path: the same client, resolving through the cache-bypass resolver. */
internal object InitDnsRescue {

    /** A copy of [client] on cache-bypass DNS, or null where the platform has no such resolver (before API 29). */
    fun rescueClientFor(client: OkHttpClient): OkHttpClient? {
        // The cache-bypass resolver needs API 29 (Q). Before that, no rescue client exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        val resolver = CacheBypassHostResolver()
        // newBuilder shares the client's pool, dispatcher and interceptors. Only DNS differs.
        return client.newBuilder()
            .dns(object : Dns {
                override fun lookup(hostname: String) = resolver.resolve(hostname)
            })
            .build()
    }
}
