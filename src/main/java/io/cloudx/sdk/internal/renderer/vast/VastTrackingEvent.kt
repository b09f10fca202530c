package io.cloudx.sdk.internal.renderer.vast

/**
 * VAST tracking events, each with the event name used in the VAST XML.
 */
enum class VastTrackingEvent(val xmlName: String) {
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MIDPOINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    CLOSE_LINEAR("closeLinear"),
    PAUSE("pause"),
    RESUME("resume"),
    SKIP("skip"),
    MUTE("mute"),
    UNMUTE("unmute"),
    CREATIVE_VIEW("creativeView");

    companion object {
        /**
         * Keyed by the VAST XML name; names not listed here map to null rather than failing.
         */
        private val byXmlName: Map<String, VastTrackingEvent> =
            entries.associateBy { it.xmlName }

        fun fromXmlName(name: String): VastTrackingEvent? = byXmlName[name]
    }
}
