package com.moloco.sdk.internal.error.crash.anr

/**
 * Parses Android ANR thread dumps into threads and their stack frames.
 *
 * Raw output looks like:
 * ```
 *   "main" prio=5 tid=1 Native
 *     at android.os.MessageQueue.nativePollOnce(MessageQueue.java:-2)
 *     at android.os.MessageQueue.next(MessageQueue.java:335)
 * ```
 */
internal class TraceParser() {
    /** One frame of a thread stack. */
    class StackFrame(
        val className: String,
        val methodName: String,
        val fileName: String?,
        val lineNumber: Int?,
    )

    /** A parsed thread from a trace dump. */
    class ThreadDump(
        val name: String,
        val id: Long,
        val state: String,
        val frames: List<StackFrame>,
    )

    private companion object {
        /**
         * Group 1 is the quoted name, group 2 the tid and group 3 the state word; flushThread
         * reads them by these indexes.
         */
        val THREAD_HEADER_PATTERN = Regex("""^"(.+)"(?: daemon)? prio=\d+ tid=(\d+) (\S+)""")
        // The source part is captured as one group so frames without a file and line
        // ("Native Method", "Unknown Source") are kept.
        val FRAME_LINE_PATTERN = Regex("""^\s+at\s+([\w.$]+)\.([\w$<>-]+)\((.*)\)\s*$""")
        /**
         * The line number may be negative (for example -2 for native frames); negatives are later
         * dropped as unknown.
         */
        val SOURCE_LINE_PATTERN = Regex("""^(.+):(-?\d+)$""")
    }

    /**
     * Pick the parsed thread that represents the stuck main thread.
     *
     * The name match is exact, so a worker thread whose name merely contains "main" is never
     * picked.
     */
    fun findMainThread(threads: List<ThreadDump>): ThreadDump? = threads.firstOrNull { it.name == "main" }

    fun parseThreadDump(dump: String): List<ThreadDump> {
        val threads = mutableListOf<ThreadDump>()
        var currentHeader: MatchResult? = null
        var currentFrames = mutableListOf<StackFrame>()

        // Adds the pending thread, if any, and starts a new frame list, so each thread owns its
        // own list.
        fun flushThread() {
            val header = currentHeader
            if (header != null) {
                threads.add(
                    ThreadDump(
                        name = header.groupValues[1],
                        id = header.groupValues[2].toLongOrNull() ?: -1,
                        state = header.groupValues[3],
                        frames = currentFrames,
                    ),
                )
            }
            currentHeader = null
            currentFrames = mutableListOf()
        }

        for (line in dump.lines()) {
            val header = THREAD_HEADER_PATTERN.find(line)
            if (header != null) {
                flushThread()
                currentHeader = header
                continue
            }
            // Lines before the first thread header are skipped, so preamble text never yields
            // frames.
            if (currentHeader == null) continue
            val frame = FRAME_LINE_PATTERN.find(line) ?: continue
            val source = frame.groupValues[3]
            // When the source has no "file:line" form, the whole source text becomes the file name
            // unless it is blank, "Native Method" or "Unknown Source".
            val sourceMatch = SOURCE_LINE_PATTERN.find(source)
            currentFrames.add(
                StackFrame(
                    className = frame.groupValues[1],
                    methodName = frame.groupValues[2],
                    fileName = sourceMatch?.groupValues?.get(1)
                        ?: source.takeIf { it.isNotBlank() && it != "Native Method" && it != "Unknown Source" },
                    lineNumber = sourceMatch?.groupValues?.get(2)?.toIntOrNull()?.takeIf { it >= 0 },
                ),
            )
        }
        // The last thread has no following header, so it is flushed here.
        flushThread()
        return threads
    }
}
