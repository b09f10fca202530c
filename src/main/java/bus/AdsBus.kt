package bus

import kotlin.reflect.KClass

/**
 * The screens' event bus: a screen subscribes under a key to one event type and hears every
 * event of that type that is posted, until it unsubscribes with the same key. A new subscription
 * under a key replaces the old one.
 */
object AdsBus {
    private class Subscription<T : Any>(private val type: KClass<T>, private val action: (T) -> Unit) {
        fun deliver(event: Any) {
            // Events of other types are ignored; subclasses of the subscribed type also match.
            if (type.isInstance(event)) {
                @Suppress("UNCHECKED_CAST")
                action(event as T)
            }
        }
    }

    /**
     * Keeps insertion order: events reach subscribers in the order their keys were first added,
     * and replacing a key keeps its place.
     */
    private val subscriptions = LinkedHashMap<String, Subscription<*>>()

    @Synchronized
    fun <T : Any> subscribe(key: String, type: KClass<T>, action: (T) -> Unit) {
        subscriptions[key] = Subscription(type, action)
    }

    @Synchronized
    fun unsubscribe(key: String) {
        subscriptions.remove(key)
    }

    /** Hands [event] to every subscription of its type, on the caller's thread. */
    fun post(event: Any) {
        // Copies under the lock and delivers outside it, so an action may subscribe or
        // unsubscribe, and slow actions do not block other threads.
        val current = synchronized(this) { subscriptions.values.toList() }
        current.forEach { it.deliver(event) }
    }

    /** Hands [event] to the subscriptions of its type after [delayMillis], on the main thread. */
    fun postDelay(delayMillis: Long, event: Any) {
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({ post(event) }, delayMillis)
    }
}
