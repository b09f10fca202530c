/*
 * Four singleton actions forming a closed set that a when expression can match exhaustively.
 */
package app.request

sealed class RequestAction {
    object Fetch : RequestAction()
    object Record : RequestAction()
    object Cancel : RequestAction()
    object Dismiss : RequestAction()
}
