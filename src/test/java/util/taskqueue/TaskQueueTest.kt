package util.taskqueue

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class TaskQueueTest {
    @Test
    fun durationsRoundToTheNearestUnitAndAlignToSixCharacters() {
        // Input is in nanoseconds: 999_500 ns rounds up to 1 ms, 999_499 ns stays 999 µs; halves
        // round away from zero, as 1.5 s gives 2 s.
        assertEquals("  1 ms", formatDuration(1_499_999))
        assertEquals("  1 ms", formatDuration(999_500))
        assertEquals("999 µs", formatDuration(999_499))
        assertEquals("  2 s ", formatDuration(1_500_000_000))
        assertEquals(" -2 ms", formatDuration(-1_500_000))
        assertEquals("  0 µs", formatDuration(0))
    }

    @Test
    fun aTaskJoinsOneQueueOnlyAndACallbackTaskRunsOnce() {
        var runs = 0
        val task = CallbackTask("ping", cancelable = true) { runs++ }
        val queue = TaskQueue("Q1")
        task.attachToQueue(queue)
        // Attaching to the same queue again is allowed; a different queue throws.
        task.attachToQueue(queue)
        assertSame(queue, task.queue)
        assertThrows(IllegalStateException::class.java) { task.attachToQueue(TaskQueue("Q2")) }
        assertEquals(-1L, task.execute())
        assertEquals(1, runs)
    }
}
