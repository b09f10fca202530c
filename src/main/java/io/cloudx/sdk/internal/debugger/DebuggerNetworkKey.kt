package io.cloudx.sdk.internal.debugger

import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.toBidRequestString

// Debugger key for an ad network. Known networks key by their bid request wire string;
// unknown ones are prefixed with "unknown:" so they stay distinct from every known key.
internal fun AdNetwork.debuggerKey(): String = when (this) {
    is AdNetwork.Unknown -> "unknown:$name"
    else -> toBidRequestString()
}
