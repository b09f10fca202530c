package io.cloudx.sdk.internal.connectioninfo

/**
 * Network connection information.
 *
 * Holds the detected connection type. [ConnectionInfoProvider] only returns non-null when the
 * active network has internet capability; [type] may still be [ConnectionType.Unknown] when the
 * transport is not Wi-Fi, Ethernet or cellular.
 *
 * @property type The detected connection type.
 *
 * @see ConnectionType
 */
internal data class ConnectionInfo(val type: ConnectionType)
