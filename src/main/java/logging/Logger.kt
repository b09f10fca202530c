package logging

import timber.log.Timber

/**
 * The earlier app version's log calls, on Timber: they reach logcat once the debug tools plant a
 * tree (DebugTools.enableLogcat). Several messages in one call are written joined by spaces.
 */
object Logger {
    class Tagged(private val tag: String) {
        /**
         * log and d both write at debug level, and e and error both write at error level.
         */
        fun log(vararg messages: Any?) {
            Timber.tag(tag).d(join(messages))
        }

        fun d(vararg messages: Any?) {
            Timber.tag(tag).d(join(messages))
        }

        fun i(vararg messages: Any?) {
            Timber.tag(tag).i(join(messages))
        }

        fun e(vararg messages: Any?) {
            Timber.tag(tag).e(join(messages))
        }

        fun error(vararg messages: Any?) {
            Timber.tag(tag).e(join(messages))
        }
    }

    fun tag(tag: String): Tagged = Tagged(tag)

    @JvmStatic
    fun log(tag: String, message: String?) {
        Timber.tag(tag).d(message)
    }

    /**
     * A null message is written as "null", and a call with no messages logs an empty string.
     */
    private fun join(messages: Array<out Any?>): String = messages.joinToString(" ")
}
