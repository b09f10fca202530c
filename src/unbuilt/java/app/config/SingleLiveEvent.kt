package app.config

import android.util.Log
import androidx.lifecycle.J_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : J_2<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (h()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }
        // Every observer shares one flag, so the first to see a pending value consumes it and
        // later ones are skipped.
        super.observe(owner) { t -> if (pending.compareAndSet(true, false)) observer.onChanged(t) }
    }

    override fun p(t: T?) {
        // The flag is raised before delivery so the wrapped observer accepts this value.
        pending.set(true)
        super.p(t)
    }

    companion object
}
