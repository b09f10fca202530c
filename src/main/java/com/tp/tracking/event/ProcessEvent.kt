/*
 * Turns an event object into an Android Bundle and checks it, both by reflecting over the member
 * properties of its runtime class. toBundle takes each property's key from getFieldName and its
 * value from getFieldValue, then stores the entry as an Int, Long or String. validate passes the
 * same property list through three validators and returns the same instance, so a call can be
 * chained. Neither method keeps state between calls.
 */
package com.tp.tracking.event

import android.os.Bundle
import tracking.AnnotationUtils
import tracking.TrackingLogger
import tracking.validation.EventValidator
import java.lang.reflect.InvocationTargetException
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.isAccessible

abstract class ProcessEvent {

    /**
     * Every property passed in must carry a key annotation; if it has none, error() throws
     * IllegalStateException and the whole toBundle call fails.
     */
    private fun <T> getFieldName(field: KProperty1<T, *>): String {
        val keyAnnotation = AnnotationUtils.getKeyAnnotation(field) ?: error("keyAnnotation == null")

        return keyAnnotation.key.toString()
    }

    // Enum values are sent through their own getValue() instead of the enum itself
    private fun <T> getFieldValue(field: KProperty1<T, *>): Any? {
        // Lets call() read private properties such as the events' private fields.
        field.isAccessible = true
        var fieldValue = field.call(this)
        val fieldClass = fieldValue?.javaClass
        fieldClass?.run {
            if (isEnum) {
                // Throws NoSuchMethodException if the enum class has no public getValue().
                val getValue = fieldClass.getMethod("getValue")
                fieldValue = getValue.invoke(fieldValue)
            }
        }

        return fieldValue
    }

    // Strips the scheme and "www." and keeps only the host part
    fun processStorage(storage: String?): String? =
        storage?.replace("http://", "")?.replace("https://", "")
            ?.replace("www.", "")?.let { input ->
                input.indexOf("/").let { index ->
                    if (index > 0) input.substring(0, index) else input
                }
            }

    fun toBundle(): Bundle {
        return Bundle().apply {
            val properties = AnnotationUtils.getMemberProperties(this@ProcessEvent::class.java)
            // If the property is missing or is not an integer, the cap falls back to 100.
            val maxLength = System.getProperty("persist.analytics.max_length")?.toIntOrNull() ?: 100

            properties.forEach { property ->
                val key = getFieldName(property)
                // A null value adds no key at all, and the loop moves on to the next property.
                val value = getFieldValue(property) ?: return@forEach

                val processed: Any = when (value) {
                    is String -> when {
                        // With a cap of 100, a 130-character string is logged in full and then cut
                        // to its first 100 characters.
                        value.length > maxLength -> {
                            TrackingLogger.e(
                                "EventTrackingManager ---> " +
                                    "LIMIT EXCEEDED Field '$key' in class " +
                                    "'${this@ProcessEvent::class.java.simpleName}' " +
                                    "over max length ($maxLength). Raw value: '$value'"
                            )

                            value.substring(0, maxLength)
                        }
                        else -> value
                    }
                    else -> value
                }

                // Any value that is not an Int or Long must be a String, because otherwise the
                // cast throws ClassCastException.
                when (processed) {
                    is Int -> putInt(key, processed)
                    is Long -> putLong(key, processed)
                    else -> putString(key, processed as String)
                }
            }

            // Inside apply, `this` is the Bundle, so the log shows the finished entries.
            TrackingLogger.e("Send Event: $this")
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun validate(): ProcessEvent {
        // For each property, the three validators run in the order param name, mandatory, event
        // name.
        AnnotationUtils.getMemberProperties(this::class.java).forEach { property ->
            with(EventValidator) {
                paramNameValidator.validateProcessEvent(this@ProcessEvent, property)
                mandatoryValidator.validateProcessEvent(this@ProcessEvent, property)
                eventNameValidator.validateProcessEvent(this@ProcessEvent, property)
            }
        }

        return this
    }
}
