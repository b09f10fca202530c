/*
 * Enforces non-null values for properties that carry a Mandatory annotation, for builder-based and
 * process events alike. Each method reads the property reflectively, and for enum values checks
 * the result of the enum's getValue method instead of the constant itself; string results are then
 * capped at 100 characters.
 */
package tracking.validation

import com.tp.tracking.event.BaseBuilder
import com.tp.tracking.event.BaseEvent
import com.tp.tracking.event.ProcessEvent
import tracking.AnnotationUtils
import java.lang.reflect.InvocationTargetException
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.isAccessible

/**
 * Validator for [Mandatory]
 */
class MandatoryValidator : EventValidator() {

    override fun <T, B : BaseBuilder<B>, E : BaseEvent<B>> validateEvent(
        event: E,
        field: KProperty1<T, *>
    ) {
        val mandatory = AnnotationUtils.getMandatoryAnnotation(field)
        // The property is made accessible and read before the annotation check, so unannotated
        // properties are read too.
        field.isAccessible = true
        val value = field.call(event)
        if (mandatory != null) {
            if (value != null && value.javaClass.isEnum) {
                // Enum values are unwrapped through a reflective getValue call; an enum without
                // that method makes getMethod throw NoSuchMethodException.
                val getterMethod = value.javaClass.getMethod("getValue")
                val enumValue = getterMethod.invoke(value)
                checkNotNull(enumValue) {
                    "'${field.name}' :enumValue $enumValue is NULL. The value must not be null"
                }

                checkParamValue(enumValue)
            } else {
                // A null value always lands here because the enum branch needs a non-null value,
                // so checkNotNull raises IllegalStateException naming the field.
                checkNotNull(value) {
                    "'${field.name}' :value $value is NULL. The value must not be null"
                }

                checkParamValue(value)
            }
        }
    }

    @Throws(
        IllegalAccessException::class,
        NoSuchMethodException::class, InvocationTargetException::class
    )
    override fun <T, E : ProcessEvent> validateProcessEvent(
        processEvent: E,
        field: KProperty1<T, *>
    ) {
        val mandatory = AnnotationUtils.getMandatoryAnnotation(field)
        field.isAccessible = true
        val value = field.call(processEvent)
        if (mandatory != null) {
            if (value != null && value.javaClass.isEnum) {
                val getter = value.javaClass.getMethod("getValue")
                val enumValue = getter.invoke(value)
                checkNotNull(enumValue) {
                    "'${field.name}' :enumValue $enumValue is NULL. The value must not be null"
                }

                checkParamValue(enumValue)
            } else {
                checkNotNull(value) {
                    "'${field.name}' :value $value NULL. The value must not be null"
                }

                checkParamValue(value)
            }
        }
    }

    /**
     * Only String values are limited: a 101-character string fails with IllegalStateException,
     * while numbers and other types pass.
     */
    private fun checkParamValue(value: Any) {
        if (value is String) {
            check(value.length <= 100) {
                "Exceeded the allowable length event param value. Max: 100"
            }
        }
    }
}
