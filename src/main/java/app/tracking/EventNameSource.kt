package app.tracking

/**
 * The event names that may be sent to analytics.
 */
interface EventNameSource {
    /**
     * These are exact strings, so a name must match an entry character for character.
     */
    val eventNames: Set<String>
}
