/*
 * Turns an amount and unit into a Duration2 through toDuration, then returns Durations.valueOf of
 * it.
 */
package app.ads3

import time.Duration2
import time.Durations
import time.TimeUnit2

internal object DurationFactory {
    fun createDuration(
        amount: Int,
        unit: TimeUnit2,
        name: String,
        tag: String
    ): Durations {
        val duration = Duration2.toDuration(amount, unit)
        return Durations.valueOf(duration)
    }
}
