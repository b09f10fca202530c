/*
 * Lifecycle observer that runs the optional listener each time the observed owner pauses; without
 * a listener, pausing does nothing.
 */
package com.raltavo.entertainment.freeringtone.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleChangeListener: DefaultLifecycleObserver {
    var listener: (() -> Unit)? = null

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        listener?.invoke()
    }
}
