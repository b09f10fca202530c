package bus

import android.os.Handler
import android.os.Looper
import kotlin.reflect.KClass

/**
 * The earlier app version's keyed event bus: a screen subscribes under a key (one subscriber per
 * key) to the events of one type; an event posted reaches every subscriber of its type, on the
 * main thread.
 */
object AppEventBus {
    private class Subscriber(val type: KClass<*>, val onEvent: (Any) -> Unit)

    private val handler = Handler(Looper.getMainLooper())
    private val subscribers = LinkedHashMap<String, Subscriber>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> subscribe(key: String, type: KClass<T>, onEvent: (T) -> Unit) {
        synchronized(subscribers) { subscribers[key] = Subscriber(type) { onEvent(it as T) } }
    }

    fun unsubscribe(key: String) {
        synchronized(subscribers) { subscribers.remove(key) }
    }

    /** Delivers [event], after [delayMillis], to the subscribers of its type. */
    fun postDelay(delayMillis: Long, event: Any) {
        handler.postDelayed({
            val targets = synchronized(subscribers) { subscribers.values.filter { it.type.isInstance(event) } }
            targets.forEach { it.onEvent(event) }
        }, delayMillis)
    }
}
