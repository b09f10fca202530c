package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Hardware, locale and screen details for the reporting device.
 *
 * Every field is optional and defaults to null.
 */
@Serializable
internal class DeviceContext(
    public val model: String? = null,
    public val family: String? = null,
    public val arch: String? = null,
    public val locale: String? = null,
    @SerialName("screen_height_pixels")
    public val screenHeightPixels: Int? = null,
    @SerialName("screen_width_pixels")
    public val screenWidthPixels: Int? = null,
    public val simulator: Boolean? = null,
)
