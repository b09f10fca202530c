package app.ads3

import ads_mobile_sdk.yc3

/**
 * Provides utility functions for executing operations safely with error handling.
 */
interface SafeRunner {
  /**
   * Executes a given action safely, catching and handling any exceptions.
   *
   * This function wraps the provided [action] in a try-catch block. If an [Exception] occurs during
   * the execution of [action], it will be caught, and the [yc3.a] method of the implementing
   * class will be called with the provided [label] and the caught exception.
   *
   * @param T The return type of the [action].
   * @param label A descriptive label for the operation being performed. This will be passed to [yc3.a].
   * @param action The action (lambda or block of code) to be executed safely. If successful, its return value will be propagated.
   * @return The result of the [action] if it executes successfully, or `null` if an exception occurs.
   */
  fun <T> runSafely(
    label: String,
    action: () -> T?,
  ): T? = try {
    // The result of action is returned unchanged, so a null here means success with a null value
    // and cannot be told apart from a caught failure.
    action()
  } catch (e: Exception) {
    (this as yc3).a(label, e)
    // Only Exception is caught; an Error thrown by action still propagates, and the cast above
    // throws ClassCastException if this is not a yc3.
    null
  }

  /**
   * Executes a suspending [action] and wraps it in a try-catch block for safety.
   *
   * This function is the suspending version of [runSafely]. It executes the provided [action] safely,
   * catching any [Exception] that might occur. If an exception is caught, it notifies the implementing class
   * (which must be a [yc3]) by calling its `a` method with a descriptive [label] and the exception.
   *
   * The implementing class of this interface must also be a [yc3] for that call to succeed.
   *
   * @param T The return type of the [action].
   * @param label A string tag or description for the operation being executed. This will be passed to
   * [yc3.a] in the case of an exception.
   * @param action A suspending lambda function representing the code to be executed safely. It can also return `null`.
   * @return The result of the [action] if it completes successfully. Returns `null` if an [Exception]
   * occurs during the execution of the [action].
   */
  suspend fun <T> runSuspendSafely(
    label: String,
    action: suspend () -> T?,
  ): T? = try {
    // A CancellationException is an Exception too, so coroutine cancellation is reported to yc3.a
    // and swallowed here instead of propagating.
    action()
  } catch (e: Exception) {
    (this as yc3).a(label, e)
    // Null is returned after reporting, so callers must treat null as either a failure or a
    // legitimately null result.
    null
  }
}
