@file:JvmName("JsonObjectKt")

package io.cloudx.sdk.internal.util

import android.os.Bundle
import io.cloudx.sdk.internal.CXLogger
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds a [JSONObject] from the given [keys], reading each value through [valueForKey].
 *
 * Blank keys are ignored, null values are treated as absent, and keys whose value read
 * throws are skipped with a warning.
 */
internal fun bundleToJsonObject(keys: Set<String>, valueForKey: (String) -> Any?): JSONObject {
    val json = JSONObject()
    for (key in keys) {
        if (key.isBlank()) continue

        // The elvis continue sits inside the try, so a null value skips the key without reaching
        // the catch, and a throwing read skips it after logging.
        val value = try {
            valueForKey(key) ?: continue
        } catch (e: Throwable) {
            CXLogger.w(
                "Bundle.toJsonObject",
                "Skipping key '$key' because value read failed: ${e.javaClass.name}: ${e.message}"
            )
            continue
        }

        // Only the listed types are written; anything else, such as Short, Char or a Parcelable,
        // is logged and dropped rather than stringified.
        when (value) {
            is String -> json.put(key, value)
            is Boolean -> json.put(key, value)
            is Int -> json.put(key, value)
            is Long -> json.put(key, value)
            is Double -> if (value.isFinite()) {
                json.put(key, value)
            } else {
                logUnsupportedBundleValue(key, value)
            }
            is Float -> if (value.isFinite()) {
                json.put(key, value)
            } else {
                logUnsupportedBundleValue(key, value)
            }
            is JSONObject -> json.put(key, value)
            is JSONArray -> json.put(key, value)
            is Bundle -> {
                // Recurses through toJsonObject, so a nested bundle follows the same rules; a
                // bundle that contains itself would recurse without end.
                val nested = value.toJsonObject()
                // Empty nested bundles are omitted
                if (nested.length() > 0) {
                    json.put(key, nested)
                }
            }
            is Array<*> -> putBundleArray(json, key, value.asList())
            is ArrayList<*> -> putBundleArray(json, key, value)
            is BooleanArray -> {
                // Boolean, Int and Long elements cannot be null or non-finite, so they are copied
                // without checks and an empty array is still written as [].
                val array = JSONArray()
                for (item in value) {
                    array.put(item)
                }
                json.put(key, array)
            }
            is IntArray -> {
                val array = JSONArray()
                for (item in value) {
                    array.put(item)
                }
                json.put(key, array)
            }
            is LongArray -> {
                val array = JSONArray()
                for (item in value) {
                    array.put(item)
                }
                json.put(key, array)
            }
            is DoubleArray -> putBundleArray(json, key, value.toList())
            is FloatArray -> putBundleArray(json, key, value.toList())
            else -> logUnsupportedBundleValue(key, value)
        }
    }
    return json
}

private fun logUnsupportedBundleValue(key: String, value: Any?) {
    CXLogger.w(
        "Bundle.toJsonObject",
        "Unsupported type for key '$key': ${value?.javaClass?.name}"
    )
}

/**
 * Writes the supported, non-null items of [values] as a [JSONArray] under [key].
 * Nothing is written when no item could be converted.
 */
private fun putBundleArray(out: JSONObject, key: String, values: Iterable<*>) {
    val array = JSONArray()
    // The index is kept only to name the offending element in logs, as "key[3]"; skipped items
    // shift later positions down in the output array.
    values.forEachIndexed { index, item ->
        if (item == null) return@forEachIndexed
        when (item) {
            is String -> array.put(item)
            is Boolean -> array.put(item)
            is Int -> array.put(item)
            is Long -> array.put(item)
            is Double -> if (item.isFinite()) {
                array.put(item)
            } else {
                logUnsupportedBundleValue("$key[$index]", item)
            }
            is Float -> if (item.isFinite()) {
                array.put(item)
            } else {
                logUnsupportedBundleValue("$key[$index]", item)
            }
            is Bundle -> {
                val nested = item.toJsonObject()
                if (nested.length() > 0) {
                    array.put(nested)
                }
            }
            else -> logUnsupportedBundleValue("$key[$index]", item)
        }
    }
    // An empty result writes no key, so an input of [null, NaN] leaves the key absent rather than
    // mapping it to [].
    if (array.length() > 0) {
        out.put(key, array)
    }
}

/**
 * Stores [array] in [bundle]: an array starting with a [JSONObject] becomes a list of bundles,
 * anything else becomes a string array.
 */
private fun putJsonArray(bundle: Bundle, key: String, array: JSONArray) {
    // An empty array has no first element to decide the type, so it becomes an empty string array.
    if (array.length() == 0) {
        bundle.putStringArray(key, emptyArray())
        return
    }
    // Only the first element picks the target type; in [{}, "x"] the string is logged and skipped,
    // while in ["x", {}] the object is stored as its string form.
    if (array.opt(0) is JSONObject) {
        val list = ArrayList<Bundle>(array.length())
        for (i in 0 until array.length()) {
            val item = array.opt(i)
            if (item !is JSONObject) {
                CXLogger.w(
                    "JSONObject.toBundle",
                    "Skipping mixed-type array at key '$key' (entry $i is ${item?.javaClass?.name}, expected JSONObject)"
                )
            } else {
                list.add(item.toBundle())
            }
        }
        bundle.putParcelableArrayList(key, list)
        return
    }
    // optString turns numbers, booleans and nested objects into text and JSONObject.NULL into
    // "null", so element types are not kept.
    bundle.putStringArray(key, Array(array.length()) { array.optString(it) })
}

/**
 * Converts this [org.json.JSONObject] into a [Bundle].
 *
 * Supported value types: [String], [Boolean], [Int], [Long], [Double], nested [JSONObject]
 * (converted recursively), and [org.json.JSONArray]. An array whose first element is a
 * [JSONObject] becomes a list of bundles, entries of any other type being skipped with a warning;
 * any other non-empty array is stored as a string array. Unsupported types are skipped with a warning.
 */
internal fun JSONObject.toBundle(): Bundle {
    val bundle = Bundle()

    val keysIterator = this.keys()
    while (keysIterator.hasNext()) {
        val key = keysIterator.next()

        // opt returns JSONObject.NULL for explicit nulls; that falls into the else branch and is
        // logged, so such keys are absent from the bundle.
        when (val value = this.opt(key)) {
            is String -> bundle.putString(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Double -> bundle.putDouble(key, value) // Store full precision - no downcasting
            is JSONObject -> bundle.putBundle(key, value.toBundle())
            is JSONArray -> putJsonArray(bundle, key, value)
            else -> CXLogger.w(
                "JSONObject.toBundle",
                "Unsupported type for key '$key': ${value?.javaClass?.name}"
            )
        }
    }
    return bundle
}

/**
 * Converts this [android.os.Bundle] into a [org.json.JSONObject].
 *
 * A null-valued top-level key is treated as an absent key — it is not stored as
 * [JSONObject.NULL] within the resulting JSONObject. Blank keys are ignored.
 * Supported scalars: [String], [Boolean], [Int], [Long], [Double], [Float].
 * Nested [Bundle] values are converted recursively into a nested [JSONObject].
 * Typed arrays ([BooleanArray], [IntArray], [LongArray], [DoubleArray], [FloatArray])
 * and arrays/ArrayLists of supported scalars are converted to [org.json.JSONArray].
 * Nested [Bundle] items are permitted inside [ArrayList] and [Array] values and are
 * converted to nested [JSONObject]s via this method. Per-item null elements are skipped;
 * [JSONObject.NULL] is never used. Unsupported types are logged and skipped.
 * [Float] and [Double] values that are infinite or NaN are skipped with a log entry.
 */
internal fun Bundle.toJsonObject(): JSONObject = bundleToJsonObject(keySet()) { key -> get(key) }
