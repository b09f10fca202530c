/*
 * Supplies milliseconds since boot, including sleep, as a plain clock function.
 */
package io.cloudx.adapter.applovin

import android.os.SystemClock

internal object ElapsedRealtimeClock : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}
