package control

/** The earlier app version's process-wide switches, one instance per process. */
class AppPlaybackControl private constructor() {
    /** Whether the reminders hand their message code to the screen they open (off unless switched on). */
    var enabled = false

    companion object {
        val instance = AppPlaybackControl()

        @JvmStatic
        fun get(): AppPlaybackControl = instance
    }
}
