/*
 * Checks the key name from a property's key annotation: it must contain "tp_" and be at most 40
 * characters. A property without the annotation fails checkNotNull.
 */
package tracking.validation

import com.tp.tracking.event.BaseBuilder
import com.tp.tracking.event.BaseEvent
import com.tp.tracking.event.ConversionEvent
import com.tp.tracking.event.ProcessEvent
import tracking.AnnotationUtils
import kotlin.reflect.KProperty1

/**
 * Validator for event parameter name.
 * It checks that the parameter name contains "tp_".
 */
class ParamNameValidator : EventValidator() {

    override fun <T, B : BaseBuilder<B>, E : BaseEvent<B>> validateEvent(
        event: E,
        field: KProperty1<T, *>
    ) {
        val key = AnnotationUtils.getKeyAnnotation(field)
        checkNotNull(key) { "$field :keyAnnotation $key == null" }

        val name = key.key
        // ConversionEvent instances skip the "tp_" rule; indexOf accepts the marker anywhere, so
        // "a_tp_b" passes as well as "tp_a".
        require(event is ConversionEvent || name.indexOf("tp_") >= 0) {
            "'$name' wrong name without prefix 'tp_', please add the prefix 'tp_'"
        }

        // For example, "tp_" plus 37 characters is exactly 40 and passes.
        check(name.length <= 40) {
            "Exceeded the allowable length param name. Max: 40"
        }
    }

    override fun <T, E : ProcessEvent> validateProcessEvent(
        processEvent: E,
        field: KProperty1<T, *>
    ) {
        val key = AnnotationUtils.getKeyAnnotation(field)
        checkNotNull(key) { "$field :keyAnnotation $key == null" }

        val name = key.key
        // Process events get no ConversionEvent exemption, so every key here needs "tp_".
        require(name.indexOf("tp_") >= 0) {
            "'$name' wrong name without prefix 'tp_', please add the prefix 'tp_'"
        }

        check(name.length <= 40) {
            "Exceeded the allowable length param name. Max: 40"
        }
    }
}
