/*
 * Suspends nothing and returns at once, ignoring its Unit argument.
 */
package app.ads3

suspend fun noOpSuspendFunction(@Suppress("UNUSED_PARAMETER") value: Unit) {
}
