package local.notify.core.base.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import local.notify.core.base.model.NotificationEntry
import java.io.IOException
import java.time.LocalDateTime

/**
 * Times and texts of the local notifications: reminders never fire at night, and their texts come
 * from a raw JSON list of entries.
 */
object NotificationScheduler {
    /** A time between 22:00 and 8:00 moves to the next 8:00. */
    fun adjustTime(time: LocalDateTime): LocalDateTime = when (time.hour) {
        in 22..23 -> time.plusDays(1).withHour(8).withMinute(0).withSecond(0)
        in 0..7 -> time.withHour(8).withMinute(0).withSecond(0)
        else -> time
    }

    /** The entries of a raw JSON resource, or null when it cannot be read or parsed. */
    fun loadNotifications(context: Context, rawId: Int): List<NotificationEntry>? = try {
        // use closes the reader and the stream beneath it, even when reading throws.
        val json = context.resources.openRawResource(rawId).bufferedReader().use { it.readText() }
        // The TypeToken carries the element type, so items come back as NotificationEntry rather
        // than maps; an empty resource parses to null.
        Gson().fromJson(json, object : TypeToken<List<NotificationEntry>>() {}.type)
    } catch (e: IOException) {
        // Read and parse failures both give null, so callers cannot tell them apart.
        null
    } catch (e: JsonParseException) {
        null
    }
}
