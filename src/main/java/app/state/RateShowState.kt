/*
 * Mutable holder for the canShowRAte flag, which can be changed after construction.
 */
package app.state

class RateShowState(
    var canShowRAte: Boolean
)
