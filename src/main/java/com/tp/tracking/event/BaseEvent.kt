/*
 * Turns an event's @Key-annotated properties into an Android Bundle and checks them against shared
 * validators. Subclasses assign their fields from a builder. toBundle() and validate() then find
 * those fields by reflection through AnnotationUtils, name each entry by its Key annotation and
 * unwrap enums to their value.
 */
package com.tp.tracking.event

import android.os.Bundle
import com.tp.tracking.annotation.Key
import tracking.AnnotationUtils
import tracking.TrackingLogger
import tracking.validation.EventValidator
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.isAccessible

// access field by annotation key Example:
// @Key(key = ParamName.KEY)
// private val key: KeyValue? = builder.keyValue

abstract class BaseEvent<T : BaseBuilder<T>> constructor(builder: T) {

    companion object {
        const val DEFAULT_CURRENCY = "USD"
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> getFieldName(field: KProperty1<T, *>): String {
        val keyAnnotation: Key =
            AnnotationUtils.getKeyAnnotation(field) ?: throw IllegalStateException("keyAnnotation == null")
        return keyAnnotation.key
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> getFieldValue(field: KProperty1<T, *>): Any? {
        field.isAccessible = true
        var v = field.call(this) // private access

        // Enums are sent as the result of their getValue() method, so an enum field needs one;
        // otherwise getMethod throws NoSuchMethodException.
        if (v != null && v.javaClass.isEnum) {
            val method = v.javaClass.getMethod("getValue")
            v = method.invoke(v)
        }
        return v
    }

    fun toBundle(): Bundle {
        val bundle = Bundle()
        val props = AnnotationUtils.getMemberProperties(this.javaClass)
        
        // Read global property from system properties
        // Fallback to 100 if not found or invalid
        val maxPropertyParamLength = System.getProperty("persist.analytics.max_length")?.toIntOrNull() ?: 100

        for (prop in props) {
            val name = getFieldName(prop) // get @Key key name
            var value = getFieldValue(prop) // get value

            // Null fields are skipped, so an unset optional value adds no key at all.
            if (value == null) continue

            // LIMIT CHECK for String values
            if (value is String) {
                // Example: with no system property the limit is 100, so a 150-character string is
                // logged and then sent as its first 100 characters.
                if (value.length > maxPropertyParamLength) {
                    TrackingLogger.e("EventTrackingManager ---> LIMIT EXCEEDED Field '$name' in class '${javaClass.simpleName}' over max length ($maxPropertyParamLength). Raw value: '$value'")
                    value = value.substring(0, maxPropertyParamLength) // truncate
                }
            }

            // Anything other than Int, Double or Long is cast to String, so a field of another
            // type, such as Boolean or Float, fails here with ClassCastException.
            when (value) {
                is Int -> bundle.putInt(name, value)
                is Double -> bundle.putDouble(name, value)
                is Long -> bundle.putLong(name, value)
                else -> bundle.putString(name, value as String)
            }
        }
        TrackingLogger.e("Send Event: $bundle")
        return bundle
    }

    @Suppress("UNCHECKED_CAST")
    fun validate(): BaseEvent<T> {
        val props = AnnotationUtils.getMemberProperties(this.javaClass)
        for (prop in props) {
            // Each property goes through the name, mandatory and event-name validators, in that
            // order, before the next property is checked.
            EventValidator.paramNameValidator.validateEvent(this, prop as KProperty1<Any, Any>)
            EventValidator.mandatoryValidator.validateEvent(this, prop as KProperty1<Any, Any>)
            EventValidator.eventNameValidator.validateEvent(this, prop as KProperty1<Any, Any>)
        }
        return this
    }
}
