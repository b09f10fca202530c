/*
 * Adapts a Kotlin lambda to a LiveData Observer, passing each value straight through.
 */
package com.raltavo.entertainment.freeringtone.ui.splash.language

import androidx.lifecycle.Observer

class FunctionObserver<T>(
    private val function: (T) -> Unit
) : Observer<T> {
    override fun onChanged(value: T) {
        function.invoke(value)
    }
}
