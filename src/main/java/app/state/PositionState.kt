/*
 * Mutable holder for one integer position, pos, with no range checks.
 */
package app.state

class PositionState(
    var pos: Int
)
