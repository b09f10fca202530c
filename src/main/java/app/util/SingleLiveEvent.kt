package app.util

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 *                     SingleLiveEvent
 * Sự kiện chỉ gửi 1 lần (one-time): mỗi giá trị mới chỉ được chuyển tới observer một lần.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * A single flag is shared by all observers, so only the first observer to run consumes each
     * value.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // h comes from the parent class.
        if (hasActiveObservers()) {
            // Cảnh báo khi đăng ký nhiều observer
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }

        // Chỉ chuyển giá trị cho observer khi pending == true
        super.observe(owner, Observer { t ->
            // nếu pending true thì gán false và gọi value
            if (pending.compareAndSet(true, false)) {
                // A value set before anyone observes is still delivered once, to the first
                // observer.
                observer.onChanged(t)
            }
        })
    }

    /**
     * Only setValue is overridden; postValue ends up here on the main thread.
     */
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    companion object
}
