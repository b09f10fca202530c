package io.cloudx.sdk.internal.config

import android.os.Bundle
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/**
 * Recursive structural equality that — unlike `List.equals` / `Map.equals` — compares
 * `android.os.Bundle` leaf values by content. `Bundle` doesn't override `equals`, so plain
 * `equals` falls back to identity for it.
 *
 * Maps and lists are compared element by element regardless of their concrete class, and
 * classes from the SDK's own package are compared field by field via reflection.
 */
internal object ConfigEquality {

    /** Only classes from our own package get reflected; anything else keeps its own `equals`. */
    private const val SDK_PACKAGE_PREFIX = "io.cloudx.sdk."

    /** Accessible, non-static, non-synthetic instance fields per class. */
    private val fieldCache = ConcurrentHashMap<Class<*>, List<Field>>()

    /** @return whether [a] and [b] carry the same key set and recurse-equal per key. */
    private fun bundleEquals(a: Bundle, b: Bundle): Boolean {
        val ak = a.keySet()
        if (ak != b.keySet()) return false
        for (k in ak) {
            // Bundle.get is used so that every value type is read and compared through deepEquals,
            // including nested bundles.
            if (!deepEquals(a.get(k), b.get(k))) return false
        }
        return true
    }

    /** Walks the class hierarchy up to *but excluding* [Any]. */
    private fun fieldsOf(type: Class<*>): List<Field> =
        fieldCache.getOrPut(type) {
            // Fields from every superclass are included, and the result is cached per class, so
            // reflection runs once for each type.
            generateSequence(type) { it.superclass }
                .takeWhile { it != Any::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filterNot { Modifier.isStatic(it.modifiers) || it.isSynthetic }
                .onEach { it.isAccessible = true }
                .toList()
        }

    fun deepEquals(a: Any?, b: Any?): Boolean {
        // The identity check also ends recursion early when both sides point to the same object.
        if (a === b) return true
        if (a == null || b == null) return false
        // Bundles compare by content; runs before the `javaClass` gate.
        if (a is Bundle && b is Bundle) return bundleEquals(a, b)
        // Collections compare element by element regardless of their concrete class.
        if (a is Map<*, *> && b is Map<*, *>) {
            // Comparing the key sets first ensures a missing key is never mistaken for a key
            // mapped to null.
            if (a.size != b.size || a.keys != b.keys) return false
            for (k in a.keys) if (!deepEquals(a[k], b[k])) return false
            return true
        }
        if (a is List<*> && b is List<*>) {
            if (a.size != b.size) return false
            for (i in a.indices) if (!deepEquals(a[i], b[i])) return false
            return true
        }
        // Sets deliberately fall through to `==`.
        if (a is Set<*> && b is Set<*>) return a == b
        // This check comes after the collection branches, so an ArrayList can still equal a
        // LinkedList, but an Int never equals a Long.
        if (a.javaClass != b.javaClass) return false
        // Arrays are compared element by element, so primitive arrays like IntArray match by
        // content and not by identity.
        if (a.javaClass.isArray) {
            val len = java.lang.reflect.Array.getLength(a)
            if (len != java.lang.reflect.Array.getLength(b)) return false
            for (i in 0 until len) {
                if (!deepEquals(java.lang.reflect.Array.get(a, i), java.lang.reflect.Array.get(b, i))) return false
            }
            return true
        }
        // Enums are singletons — content-equality by reference is enough.
        if (a is Enum<*>) return a == b
        // For our own SDK classes (and only these), reflect into fields and recurse,
        // including fields declared in superclasses.
        if (a.javaClass.name.startsWith(SDK_PACKAGE_PREFIX)) {
            // Both objects share a class at this point, so every field read from a also exists on
            // b.
            for (f in fieldsOf(a.javaClass)) {
                if (!deepEquals(f.get(a), f.get(b))) return false
            }
            return true
        }
        // Boxed primitives, String, …: rely on their inherited `equals`.
        return a == b
    }
}
