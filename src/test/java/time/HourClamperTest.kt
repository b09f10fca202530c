package time

import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test

class HourClamperTest {
    @Test
    fun hoursOutsideEightToTwentyTwoMoveToEightOnTheSameDay() {
        // Hours 8 through 22 pass unchanged. Any other hour becomes 8 on the same date with the
        // minutes kept: 23:45 gives 08:45.
        val day = LocalDateTime.of(2026, 3, 14, 0, 0)
        assertEquals(day.withHour(8).withMinute(45), HourClamper.clampHour(day.withHour(23).withMinute(45)))
        assertEquals(day.withHour(8).withMinute(5), HourClamper.clampHour(day.withHour(3).withMinute(5)))
        assertEquals(day.withHour(8), HourClamper.clampHour(day.withHour(8)))
        assertEquals(day.withHour(22).withMinute(59), HourClamper.clampHour(day.withHour(22).withMinute(59)))
    }
}
