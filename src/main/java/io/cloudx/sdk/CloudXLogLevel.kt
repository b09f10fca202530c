package io.cloudx.sdk

/** SDK log levels, lowest first; [NONE] is a threshold that lets no entry through. */
public enum class CloudXLogLevel(public val priority: Int) {
    /**
     * Priorities 2 to 6 equal android.util.Log's VERBOSE to ERROR constants.
     */
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    NONE(Int.MAX_VALUE),
}
