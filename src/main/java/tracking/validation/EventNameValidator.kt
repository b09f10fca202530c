/*
 * Checks an event's "name" property against the names listed by a WallEventDefinition and caps it
 * at 40 characters, for both builder-based and process events. Both methods read the property
 * reflectively and ignore every other field.
 */
package tracking.validation

import app.tracking.EventNameSource
import app.tracking.WallEventDefinition
import com.tp.tracking.event.BaseBuilder
import com.tp.tracking.event.BaseEvent
import com.tp.tracking.event.ProcessEvent
import kotlin.reflect.KProperty1

/**
 * Validator for event name
 */
class EventNameValidator : EventValidator() {
    private val eventNameDefinition: EventNameSource = WallEventDefinition()

    override fun <T, B : BaseBuilder<B>, E : BaseEvent<B>> validateEvent(
        event: E,
        field: KProperty1<T, *>
    ) {
        // Only the property called "name" is checked; a name missing from the list fails require
        // with IllegalArgumentException before the length check, which fails with
        // IllegalStateException, e.g. for 41 characters.
        if (field.name == "name") {
            val name = field.call(event)
            require(eventNameDefinition.eventNames.contains(name)) {
                "event name: $name must be defined in WallEventDefinition object"
            }
            check((name as String).length <= 40) {
                "Exceeded the allowable length event name. Max: 40"
            }
        }
    }

    override fun <T, E : ProcessEvent> validateProcessEvent(
        processEvent: E,
        field: KProperty1<T, *>
    ) {
        if (field.name == "name") {
            val name = field.call(processEvent)
            require(eventNameDefinition.eventNames.contains(name)) {
                "event name: $name must be defined in WallEventDefinition object"
            }
            check((name as String).length <= 40) {
                "Exceeded the allowable length event name. Max: 40"
            }
        }
    }
}
