package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Operating system details attached to a crash report.
 */
@Serializable
internal class OsContext(
    public val name: String = "Android",
    public val version: String? = null,
    public val build: String? = null,
    @SerialName("api_level")
    public val apiLevel: Int? = null,
)
