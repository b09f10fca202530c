package io.cloudx.sdk.internal.bid

import io.cloudx.sdk.CloudXLogger
import org.json.JSONArray
import org.json.JSONObject

private const val MIN_FLOORS_KEY = "minFloors"
private const val MIN_FLOOR_KEY = "minFloor"

/** Coerces a `minFloor` value to a non-negative `Double`, or null if not a finite, non-negative number. */
@Suppress("MagicNumber")
private fun coerceFloor(value: Any): Double? = when (value) {
    is Number -> value.toDouble()
    is String -> value.trim().toDoubleOrNull()
    else -> null
}.takeIf { it != null && it.isFinite() && it >= 0.0 }

/** Re-validates a `minFloors` value onto a non-empty all-finite `List<Double>`, or null if not a clean numeric array. */
private fun coerceFloors(value: Any): List<Double>? {
    // Collections, primitive arrays and JSON-array strings are all accepted. Any other type
    // rejects the whole value.
    val items = when (value) {
        is Iterable<*> -> value.toList()
        is Array<*> -> value.toList()
        is DoubleArray -> value.toList()
        is FloatArray -> value.toList()
        is IntArray -> value.toList()
        is LongArray -> value.toList()
        is String -> {
            val trimmed = value.trim()
            if (trimmed.isEmpty()) return null
            // A string that does not parse as a JSON array gives null instead of throwing.
            runCatching {
                val array = JSONArray(trimmed)
                List(array.length()) { index -> array.get(index) }
            }.getOrNull() ?: return null
        }
        else -> return null
    }
    if (items.isEmpty()) return null
    // A single null or invalid element rejects the whole list. Elements are never dropped one by
    // one. For example, [1, "2", 3.5] gives [1.0, 2.0, 3.5], but [1, -1] gives null.
    return items.map { element -> coerceFloor(element ?: return null) ?: return null }
}

/** Validates a JSON array into a [JSONArray], or null if any element is unsupported or the list is empty. */
private fun coerceJsonArray(items: Iterable<*>, path: String, logger: CloudXLogger): JSONArray? {
    val out = JSONArray()
    for ((index, item) in items.withIndex()) {
        // One bad element discards the whole array, so positions are never shifted by removing
        // items.
        val value = coerceJsonValue(item, "$path[$index]", logger) ?: run {
            logger.w("Discarding $path: element at index $index is unsupported")
            return null
        }
        out.put(value)
    }
    return out.takeIf { it.length() > 0 }
}

/** Validates a JSON object into a [JSONObject], dropping entries with unsupported values or non-string keys. */
private fun coerceJsonObject(map: Map<*, *>, path: String, logger: CloudXLogger): JSONObject? {
    val out = JSONObject()
    for ((rawKey, rawValue) in map) {
        // Only the bad entry is dropped. The rest of the object is kept.
        val key = rawKey as? String ?: run {
            logger.w("Dropped $path entry with non-string key: $rawKey")
            continue
        }
        coerceJsonValue(rawValue, "$path.$key", logger)?.let { out.put(key, it) }
    }
    // An object that ends up with no entries is dropped as a whole, just like an empty array.
    return out.takeIf { it.length() > 0 }
}

/**
 * Best-effort structural validation/normalization of an arbitrary extra value into a JSON-serializable
 * token (String, finite Number, Boolean, JSONObject, JSONArray). Returns null if the subtree is
 * unsupported.
 */
private fun coerceJsonValue(value: Any?, path: String, logger: CloudXLogger): Any? = when (value) {
    // Null is rejected without a warning.
    null -> null
    // Non-finite Double/Float values cannot be represented in JSON, so they are dropped
    // before the generic Number branch below.
    is Double -> if (value.isFinite()) value else {
        logger.w("Dropped $path: non-finite Double ($value) not permitted in JSON")
        null
    }
    is Float -> if (value.isFinite()) value else {
        logger.w("Dropped $path: non-finite Float ($value) not permitted in JSON")
        null
    }
    is String, is Number -> value
    is Boolean -> value
    is Map<*, *> -> coerceJsonObject(value, path, logger)
    is Iterable<*> -> coerceJsonArray(value, path, logger)
    is Array<*> -> coerceJsonArray(value.asList(), path, logger)
    is DoubleArray -> coerceJsonArray(value.toList(), path, logger)
    is FloatArray -> coerceJsonArray(value.toList(), path, logger)
    is IntArray -> coerceJsonArray(value.toList(), path, logger)
    is LongArray -> coerceJsonArray(value.toList(), path, logger)
    else -> {
        logger.w("Dropped $path of unsupported type ${value.javaClass.simpleName}")
        null
    }
}

/**
 * Coerces a single extra value for the outbound `pubBidRequest.extras` map.
 * `minFloor` is re-validated to a non-negative `Double`; `minFloors` to a [JSONArray] of non-negative
 * `Double` values. All other keys pass through by value after a structural JSON-serializability check.
 * Malformed or unsupported values are dropped (with a warning naming the key and offending value) rather than coerced.
 */
internal fun coercePubBidRequestExtra(key: String, value: Any, logger: CloudXLogger): Any? = when (key) {
    // Numeric strings such as " 0.5 " are accepted and come back as a Double.
    MIN_FLOOR_KEY -> coerceFloor(value).also { coerced ->
        if (coerced == null) {
            logger.w("Dropped invalid $MIN_FLOOR_KEY value: $value")
        }
    }
    MIN_FLOORS_KEY -> {
        val items = coerceFloors(value)
        // The validated doubles are wrapped into a JSONArray so they serialize as a JSON array.
        val coerced = items?.let { JSONArray(it) }
        if (coerced == null) {
            logger.w("Dropped invalid $MIN_FLOORS_KEY value: $value")
        }
        coerced
    }
    else -> coerceJsonValue(value, "local_extra_parameters.$key", logger)
}

/**
 * Builds the outbound `pubBidRequest.extras` object from [extras].
 * Returns null when the map is empty.
 */
internal fun toPubBidRequestExtrasJson(extras: Map<String, Any?>): JSONObject? {
    // An empty map gives null instead of "{}", so no empty extras object is sent.
    if (extras.isEmpty()) return null
    val json = JSONObject()
    for ((key, value) in extras) {
        // Values are put exactly as they are. This function does no coercion of its own.
        json.put(key, value)
    }
    return json
}
