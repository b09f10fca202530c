/*
 * Holds either a value or a CloudXError. Failure is typed as CXResult<Nothing>, so one failure
 * fits any result type. The inline operators chain work on the value: map and flatMap run only on
 * Success, onSuccess and onFailure return the same object, and fold reduces both cases to one
 * value.
 */
package io.cloudx.sdk.internal.util

import io.cloudx.sdk.CloudXError

@Suppress("unused")
sealed class CXResult<out R> {

    data class Success<out R>(val value: R) : CXResult<R>()
    data class Failure(val error: CloudXError) : CXResult<Nothing>()

    /**
     * A Failure is returned unchanged, which is allowed because Nothing is a subtype of every T.
     */
    inline fun <T> map(transform: (R) -> T): CXResult<T> = when (this) {
        is Success -> Success(transform(value))
        is Failure -> this
    }

    inline fun <T> flatMap(transform: (R) -> CXResult<T>): CXResult<T> = when (this) {
        is Success -> transform(value)
        is Failure -> this
    }

    inline fun onSuccess(action: (R) -> Unit): CXResult<R> {
        if (this is Success) action(value)
        return this
    }

    inline fun onFailure(action: (CloudXError) -> Unit): CXResult<R> {
        if (this is Failure) action(error)
        return this
    }

    inline fun <T> fold(onSuccess: (R) -> T, onFailure: (CloudXError) -> T): T = when (this) {
        is Success -> onSuccess(value)
        is Failure -> onFailure(error)
    }

    /**
     * Branches like fold, but it returns whatever the chosen lambda returns.
     */
    inline fun handle(onSuccess: (R) -> Unit, onFailure: (CloudXError) -> Unit) = when (this) {
        is Success -> onSuccess(value)
        is Failure -> onFailure(error)
    }

    val isSuccess: Boolean get() = this is Success
    val isFailure: Boolean get() = this is Failure

    /**
     * Returns null both for a Failure and for a Success holding null, so the two cases can't be
     * told apart here.
     */
    fun successOrNull(): R? = (this as? Success)?.value
    fun failureOrNull(): CloudXError? = (this as? Failure)?.error

    /**
     * Throws instead of returning on Failure, so use it only where Failure is ruled out.
     */
    fun requireSuccess(): R = when (this) {
        is Success -> value
        is Failure -> error("Expected Success but was Failure: $error")
    }

    fun requireFailure(): CloudXError = when (this) {
        is Success -> error("Expected Failure but was Success: $value")
        is Failure -> error
    }
}
