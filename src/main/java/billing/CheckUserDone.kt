/*
 * Invokes the given success callback at once and does nothing else.
 */
package billing

suspend fun checkUserDone(onSuccess: () -> Unit) {
    onSuccess()
}
