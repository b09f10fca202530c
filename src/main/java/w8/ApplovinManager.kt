package w8

import androidx.lifecycle.MutableLiveData

/** The AppLovin native ad a screen holds for the next one; cleared when the set-success screen closes. */
object ApplovinManager {
    /**
     * The value is typed Any? so the holder does not depend on the ad's class; null means no ad is
     * held.
     */
    val adLiveData = MutableLiveData<Any?>()
}
