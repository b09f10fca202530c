/*
 * Listener whose onFinished does nothing, for callers needing an AdEventListener.
 */
package ads

class EmptyAdCallbackC : AdEventListener() {
    override fun onFinished() {}
}
