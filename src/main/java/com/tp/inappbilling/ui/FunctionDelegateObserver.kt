/*
 * Wraps a one-argument function as a LiveData Observer; equality and hash follow the wrapped
 * function, so two wrappers of one function count as the same observer.
 */
package com.tp.inappbilling.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionDelegateObserver(val function: Function1<Any?, Unit>) :
    Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * True for any Observer that is a FunctionAdapter with an equal delegate, not only for this
     * class.
     */
    override fun equals(other: Any?) = other is Observer<*> &&
        other is FunctionAdapter && function == other.functionDelegate

    override fun hashCode() = function.hashCode()

    override fun onChanged(it: Any?) {
        function.invoke(it)
    }
}
