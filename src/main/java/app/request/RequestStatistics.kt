/*
 * Holds counts of requested ringtones by processing status, each defaulting to zero.
 */
package app.request

data class RequestStatistics(
    val processingCount: Int = 0,
    val finishedCount: Int = 0,
    val cancelCount: Int = 0
)
