/*
 * Declares internal version string constants for this adapter and the Pangle SDK.
 */
package io.cloudx.adapter.pangle

internal const val AdapterVersion = "7.2.0.3.0"
internal const val PangleSdkVersion = "7.2.0.3"
