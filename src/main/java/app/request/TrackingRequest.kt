/*
 * Mutable tracking values whose var fields callers update in place; the source defaults to
 * "search".
 */
package app.request

data class TrackingRequest(
    var openRequestFrom: String = "search",
    var emailPopup : Int = 0,
    var requestStatus : Int = 0,
    var sentRequest : Int = 0,
)
