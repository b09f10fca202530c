package b1

/** Counters of the earlier app version's native slots. */
object AdFlags {
    /** How many native ads a screen closed without showing. */
    @JvmField
    var counter = 0

    /** Whether the last native ad shown was clicked. */
    @JvmField
    var enabled = false
}
