package debug

import android.util.Log

/** Debug logging of the earlier app version: the message parts are written as one line under the tag. */
object DebugLog {
    fun log(tag: String, vararg parts: Any?) {
        // Parts are joined with no separator; a null part prints as null.
        Log.d(tag, parts.joinToString(""))
    }
}
