/*
 * Pairs each event category with the string in value, and getValue(eventType) simply returns
 * eventType.value.
 */
package com.tp.tracking.event

enum class EventType(val value: String) {

    ADS("Ads"),
    CONTENT("Content"),

    KEYWORD("Keyword"),

    Other("Other");

    companion object {
        fun getValue(eventType: EventType): String {
            return eventType.value
        }
    }

}
