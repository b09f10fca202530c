/*
 * Listener for the sign-in outcome; onError may receive null when there is no throwable.
 */
package app.auth

interface SignInCallback {
    fun onSuccess()
    fun onError(error: Throwable?)
}
