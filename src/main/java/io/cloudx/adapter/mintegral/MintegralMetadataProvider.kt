/*
 * Holds the adapter version and the Mintegral SDK version as internal string constants.
 */
package io.cloudx.adapter.mintegral

internal const val AdapterVersion = "17.1.81.1"
internal const val MintegralSdkVersion = "17.1.81"
