/*
 * An ad-dismissal callback whose default implementation does nothing, so implementers may omit it.
 */
package app.rewarded

interface AdEventListener {
    fun onDismissed() {

    }
}
