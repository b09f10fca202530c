package ads

/**
 * Whether the ads' start is done: the home screen sets it once it is up, and the splash moves on
 * to the home screen only once it is set.
 */
object AdGate {
    private var ready = false

    /**
     * It takes false too, so the gate can be closed again.
     */
    fun setReady(isReady: Boolean) {
        ready = isReady
    }

    fun isReady(): Boolean = ready
}
