package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.internal.services.config.ConfigFlags

/**
 * Kill switches for crash delivery paths, looked up by name in the config flags.
 */

internal fun ConfigFlags.isInitScanDeliveryDisabled(): Boolean =
    isEnabled("CrashReportingInitScanDeliveryDisabled")

/**
 * A true flag turns this delivery path off, so a missing flag leaves delivery on, provided
 * isEnabled treats absent flags as false.
 */
internal fun ConfigFlags.isWmDeliveryDisabled(): Boolean =
    isEnabled("CrashReportingWmDeliveryDisabled")
