/*
 * Remembers the objects that throwables are reported against, but only after enable has been
 * called; until then report does nothing. Each object is held weakly, so isReported can answer
 * later without keeping it alive. When g_2.p() returns true, the throwable is also logged and
 * saved as a CrashShield report. The rethrow step always returns early because isEnabled returns
 * false.
 */
package app.crash

import app.crashlog.CrashLogs
import app.crashlog.CrashReports
import android.os.Handler
import android.os.Looper
import com.facebook.g_2
import java.util.Collections
import java.util.WeakHashMap

object CrashGuard {

    private var enabled: Boolean = false

    // Dùng WeakSet để tránh giữ tham chiếu vĩnh viễn các object đã dùng.
    private val reportedObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun report(e: Throwable?, o: Any) {
        if (!enabled) return
        // The object is recorded even when g_2.p() returns false and nothing is logged.
        reportedObjects.add(o)
        if (g_2.p()) {
            CrashLogs.record(e)
            CrashReports.Factory.create(e, CrashReports.Category.CrashShield).save()
        }
        rethrowOnMainThread(e)
    }

    @JvmStatic
    fun isReported(o: Any): Boolean = reportedObjects.contains(o)

    // Rethrowing on the main thread is always switched off.
    @JvmStatic
    fun isEnabled(): Boolean = false

    @JvmStatic
    fun rethrowOnMainThread(e: Throwable?) {
        if (!isEnabled()) return
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                throw RuntimeException(e)
            }
        })
    }
}
