/*
 * Calls block directly in the caller's current coroutine context, without switching dispatchers.
 */
package ads

private suspend fun runOnMain(block: () -> Unit) = block()
