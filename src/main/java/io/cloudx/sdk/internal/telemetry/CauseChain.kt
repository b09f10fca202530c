package io.cloudx.sdk.internal.telemetry

import java.util.Collections
import java.util.IdentityHashMap

private const val MAX_CAUSE_CHAIN_DEPTH = 16
private const val MAX_CAUSE_CHAIN_LENGTH = 512

/**
 * Formats a throwable and its causes as `"ClassName: message <- Cause: message ..."`.
 * Walks at most [MAX_CAUSE_CHAIN_DEPTH] causes, stops on cycles and truncates the
 * result to [MAX_CAUSE_CHAIN_LENGTH] characters.
 */
fun formatCauseChain(throwable: Throwable?): String? {
    if (throwable == null) {
        return null
    }
    // Identity comparison, so a cycle is caught even when a throwable overrides equals.
    val visited = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
    val segments = ArrayList<String>()
    var current: Throwable? = throwable
    var previousMessage: String? = null
    // visited.add returns false on a throwable already seen, which ends the walk at a cycle.
    while (current != null && segments.size < MAX_CAUSE_CHAIN_DEPTH && visited.add(current)) {
        val message = current.message
        // Omit a message that is already contained in the previous segment's message.
        val dupCheck = previousMessage
        // Comparison is against the raw message of the previous throwable, even when that segment
        // omitted its message.
        val isSubstringOfPrevious = message != null && dupCheck != null && dupCheck.contains(message)
        val segment = when {
            message != null && !isSubstringOfPrevious -> "${current.javaClass.name}: $message"
            else -> current.javaClass.name
        }
        segments.add(segment)
        // For example, "IOException: disk full" wrapping a cause whose message is "disk full"
        // gives that cause only its class name.
        previousMessage = message
        current = current.cause
    }
    val joined = segments.joinToString(" <- ")
    if (joined.length <= MAX_CAUSE_CHAIN_LENGTH) {
        return joined
    }
    // Avoid cutting a UTF-16 surrogate pair in half.
    var cut = MAX_CAUSE_CHAIN_LENGTH
    // When the character at index 511 is a high surrogate, the cut moves to 511 so the output is
    // 511 characters long.
    if (Character.isHighSurrogate(joined[cut - 1])) {
        cut -= 1
    }
    return joined.substring(0, cut)
}
