package logging

import android.util.Log

/**
 * The app's log sink on android.util.Log: plain messages go under "Logger2", tagged ones under
 * their tag. Params fill a message's % placeholders, or else follow it.
 */
object Logger2 {
    private const val DEFAULT_TAG = "Logger2"

    class Tagged(private val tag: String) {
        fun info(message: String?, vararg params: Any?) {
            Log.i(tag, format(message, params))
        }

        fun debug(message: String?, vararg params: Any?) {
            Log.d(tag, format(message, params))
        }

        fun warning(message: String?, vararg params: Any?) {
            Log.w(tag, format(message, params))
        }

        fun error(throwable: Throwable?, message: String?, vararg params: Any?) {
            Log.e(tag, format(message, params), throwable)
        }
    }

    fun tag(tag: String): Tagged = Tagged(tag)

    fun log(message: String?, vararg params: Any?) {
        Log.d(DEFAULT_TAG, format(message, params))
    }

    /** Logcat writes each line at once, so there is nothing held back to write out. */
    fun flush() {
    }

    private fun format(message: String?, params: Array<out Any?>): String =
        when {
            // A null message logs as "null", and its params are dropped.
            message == null -> "null"
            // Without params the message is logged as it is, so a literal '%' needs no escaping.
            params.isEmpty() -> message
            // ("%d of %d", 2, 5) logs "2 of 5", while ("count", 3) logs "count 3"; a '%' that does
            // not match the params makes String.format throw.
            message.contains('%') -> String.format(message, *params)
            else -> (listOf(message) + params.map { it.toString() }).joinToString(" ")
        }
}
