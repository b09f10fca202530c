package app.config

object AppLogger {
    private val TAG = "appInfo"

    fun info(message: String?, vararg args: Any?) {
        // All messages share the "appInfo" tag; info and warning differ only in the method called.
        zg.a_2.e(TAG).a(message, *args)
    }

    fun warning(message: String?, vararg args: Any?) {
        zg.a_2.e(TAG).b(message, *args)
    }

    fun flush() {
        zg.a_2.f()
    }
}
