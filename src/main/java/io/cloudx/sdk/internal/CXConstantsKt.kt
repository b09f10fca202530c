/*
 * Top-level constants for the status strings, the CloudX status header name, a default retry delay
 * and the device OS.
 */
@file:JvmName("CXConstantsKt")

package io.cloudx.sdk.internal

internal const val STATUS_ADS_DISABLED = "ADS_DISABLED"
internal const val STATUS_SDK_DISABLED = "SDK_DISABLED"

internal const val HEADER_CLOUDX_STATUS = "X-CloudX-Status"
/**
 * 1_000L milliseconds is one second.
 */
const val CLOUDX_DEFAULT_RETRY_MS = 1_000L // Default retry delay in milliseconds (1 second)

const val DEVICE_OS = "Android"
