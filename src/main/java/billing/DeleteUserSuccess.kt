/*
 * Invokes the given success callback immediately and does nothing else.
 */
package billing

suspend fun deleteUserSuccess(onSuccess: () -> Unit) {
    onSuccess()
}
