package network

import app.network.Result

/**
 * The text shown or logged for a failed API call.
 */
object ErrorMessages {
    /**
     * A network error with no message falls back to its exception's class name, e.g. "Network
     * error: SocketTimeoutException".
     */
    fun describe(failure: Result.Failure): String = when (failure) {
        is Result.Failure.ServerError -> "Server error ${failure.code}: ${failure.message}"
        is Result.Failure.NetworkError -> "Network error: ${failure.error.message ?: failure.error.javaClass.simpleName}"
    }
}
