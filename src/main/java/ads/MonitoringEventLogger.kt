package ads

/**
 * The app's monitoring log: remembers how the current session was started (the notify source of
 * an FCM message) so that the events recorded afterwards carry it.
 */
object MonitoringEventLogger {
    var startByNotify: String = ""
        private set

    @JvmStatic
    fun setStartByNotify(source: String) {
        startByNotify = source
    }
}
