package app.network

/**
 * What an API call gives back through ResultCallAdapterFactory: the parsed body, or why there is
 * none. Calls returning it never throw for HTTP or connection failures.
 */
sealed class Result<out T> {
    /** A 2xx answer; value is its parsed body, null when the body is empty. */
    data class Success<out T>(val value: T) : Result<T>()

    /**
     * Failure is a Result<Nothing>, so one failure value fits any Result<T>, and a when over
     * Success, ServerError and NetworkError is exhaustive.
     */
    sealed class Failure : Result<Nothing>() {
        /** The server answered with a code outside 2xx; message is its status text or body. */
        data class ServerError(val code: Int, val message: String) : Failure()

        /** No usable answer: the connection failed or the body could not be read. */
        data class NetworkError(val error: Throwable) : Failure()
    }
}
