/*
 * Maps a possibly null ConnectionType to the OpenRTB connectiontype integer. The when is
 * exhaustive, so adding an enum value forces a new branch here.
 */
@file:JvmName("ConnectionInfoKt")

package io.cloudx.sdk.internal.connectioninfo

internal fun ConnectionType?.toOrtbConnectionType(): Int =
    when (this) {
        null -> 0             // Unknown (ORTB spec: 0 — not 1, which is "Ethernet")
        ConnectionType.Unknown -> 0
        ConnectionType.Ethernet -> 1
        ConnectionType.WIFI -> 2
        ConnectionType.MobileUnknown -> 3
        ConnectionType.Mobile2g -> 4
        ConnectionType.Mobile3g -> 5
        ConnectionType.Mobile4g -> 6
        ConnectionType.Mobile5g -> 7
    }
