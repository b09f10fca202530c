package io.cloudx.sdk.internal.renderer.vast

import kotlin.time.Duration

/** Values substituted into VAST macros. */
data class VastMacroValues(
    val contentPlayhead: Duration?,
    val assetUri: String?,
    val errorCode: Int?,
)
