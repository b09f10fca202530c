/*
 * Keeps hours 8 through 22; any other hour becomes 8, on the same date.
 */
package time

import java.time.LocalDateTime

object HourClamper {
    fun clampHour(time: LocalDateTime): LocalDateTime {
        return if (time.hour in 8..22) time else time.withHour(8)
    }
}
