package tracking.validation

import com.tp.tracking.event.BaseBuilder
import com.tp.tracking.event.BaseEvent
import com.tp.tracking.event.ProcessEvent
import java.lang.reflect.InvocationTargetException
import kotlin.reflect.KProperty1

/**
 * Base class for checking a field value relative to a domain context
 */
abstract class EventValidator {

    /**
     * Verify an event
     * @param field a field based on the structure class [T]
     */
    abstract fun <T, B : BaseBuilder<B>, E : BaseEvent<B>> validateEvent(
        event: E,
        field: KProperty1<T, *>
    )

    /**
     * Declared so Java callers can catch the reflection failures that implementations may raise
     * while reading the field.
     */
    @Throws(
        IllegalAccessException::class,
        NoSuchMethodException::class, InvocationTargetException::class
    )
    abstract fun <T, E : ProcessEvent> validateProcessEvent(
        processEvent: E,
        field: KProperty1<T, *>
    )


    companion object {

        // Shared instances hold no per-event state, so one of each can be reused for every event
        // and field.
        val paramNameValidator: EventValidator = ParamNameValidator()
        val mandatoryValidator: EventValidator = MandatoryValidator()
        val eventNameValidator: EventValidator = EventNameValidator()
        val ringIdValidator: RingIdValidator = RingIdValidator()
        private val processChecker: ProcessChecker = ProcessChecker()
    }
}
