/*
 * Mutable holder for the isFromDetail flag, which can be changed after construction.
 */
package app.state

class DetailFlagState(
    var isFromDetail: Boolean
)
