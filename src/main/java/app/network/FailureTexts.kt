package app.network

import network.ErrorMessages

/** The log/display text of a failed call (ErrorMessages.describe), by failure kind. */
fun networkError(failure: Result.Failure.NetworkError): String = ErrorMessages.describe(failure)

/**
 * Server failures go through the same ErrorMessages.describe as network ones.
 */
fun serverError(failure: Result.Failure.ServerError): String = ErrorMessages.describe(failure)
