/*
 * Enumerates content sources with their string values; getValue returns the value of the constant
 * passed in.
 */
package com.tp.tracking.event

enum class ContentType(val value: String) {
    ADS("Ads"),
    DATA_PRO("RingPro"),
    DATA_SITE("RingSite"),
    RING_GLOBAL("RingGlobal"),
    RING_HASHTAG("RingHashtag"),
    RING_AI("RingAI");

    companion object {
        fun getValue(appType: ContentType): String {
            return appType.value
        }
    }
}
