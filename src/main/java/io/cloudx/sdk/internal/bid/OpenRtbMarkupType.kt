package io.cloudx.sdk.internal.bid

/**
 * OpenRTB Markup Response Types
 */
internal enum class OpenRtbMarkupType(val value: Int) {
    /**
     * Banner object.
     */
    Banner(1),

    /**
     * Video object.
     */
    Video(2),

    /**
     * Audio object. For audio impressions.
     */
    Audio(3),

    /**
     * Native object.
     */
    Native(4);

    companion object {
        /**
         * A null value and any unlisted code both give null.
         */
        fun from(value: Int?): OpenRtbMarkupType? = values().find { value != null && it.value == value }
    }
}
