/*
 * Invokes the given failure callback immediately and does nothing else.
 */
package billing

suspend fun deleteUserFailure(onFailure: () -> Unit) {
    onFailure()
}
