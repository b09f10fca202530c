/*
 * Wraps a Kotlin function as a LiveData Observer and passes each value to it. Equality and hashing
 * use the wrapped function, so two wrappers around the same function compare equal.
 */
package com.raltavo.entertainment.freeringtone.ui.list

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionDelegateObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        val thisFun = function
        // Another observer counts only if it is also a FunctionAdapter, and then its delegate is
        // compared; anything else is unequal.
        val thatFun = if (other is Observer<*> && other is FunctionAdapter) other.functionDelegate else return false
        return thisFun == thatFun
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(t: Any?) {
        return function.invoke(t)
    }
}
