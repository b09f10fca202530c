/*
 * Maps a successful delete-user response to one of two callbacks: a null body fails, and only
 * status 200 or 205 succeeds.
 */
package billing

import app.account.ApiResponse
import app.config.AppLogger
import app.network.Result

suspend fun deleteUserResultHandler(
    result: Result.Success<ApiResponse>,
    onFailure: () -> Unit,
    onSuccess: () -> Unit,
) {
    val body = result.value
    if (body == null) {
        onFailure()
    } else {
        val statusBody = body.status
        val messageBody = body.message
        AppLogger.info("Iap: deleteUser: statusBody: $statusBody, messageBody: $messageBody")
        // For example, status 205 calls onSuccess, while 404 falls through to onFailure.
        if (statusBody == 200) {
            onSuccess()
        } else if (statusBody == 205) {
            onSuccess()
        } else {
            onFailure()
        }
    }
}
