package io.cloudx.sdk.internal.util

import io.cloudx.sdk.CloudXLogger

/** True, with a warning naming [method], when the object was already destroyed. */
internal fun guardDestroyed(isDestroyed: Boolean, logger: CloudXLogger, method: String): Boolean {
    // Only logs and returns the flag; the caller decides whether to skip.
    if (isDestroyed) logger.w("$method() called after destroy(); ignored")
    return isDestroyed
}
