package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.Serializable

/** The basic information about the SDK version at the time of the crash. */
@Serializable
internal class SdkVersionInfo(
    val name: String = "moloco.sentry.android",
    val version: String,
)
