package common

/** The lock the player service holds while it attaches the shared player. */
object UnitResult
