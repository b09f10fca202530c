/*
 * Builds a mutable one-receiver property reference from owner class, name, signature and flags,
 * passed through Reflection.mutableProperty1.
 */
package app.ads3

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1

fun createMutableProperty1(owner: Class<*>, name: String, signature: String, flags: Int): KMutableProperty1<*, *> =
  Reflection.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags))
