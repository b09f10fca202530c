/*
 * Holds a nullable round ID and line item ID; the class is visible only within this file.
 */
package io.cloudx.sdk.internal.bid

private data class Participant(
    val roundId: String?,
    val lineItemId: String?
)
