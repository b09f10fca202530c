// Stand-in for the Google Mobile Ads Next-Gen SDK's Gson adapter for Bundles (the SDK is not served):
// writes a Bundle as a JSON object of its keys and their values' text.
package com.google.android.libraries.ads.mobile.sdk.internal.util

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class AndroidBundleTypeAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (!Bundle::class.java.isAssignableFrom(type.rawType)) return null
        return object : TypeAdapter<Bundle>() {
            override fun write(out: JsonWriter, value: Bundle?) {
                if (value == null) { out.nullValue(); return }
                out.beginObject()
                for (key in value.keySet()) out.name(key).value(value.get(key)?.toString())
                out.endObject()
            }

            override fun read(reader: JsonReader): Bundle = throw UnsupportedOperationException()
        } as TypeAdapter<T>
    }
}
