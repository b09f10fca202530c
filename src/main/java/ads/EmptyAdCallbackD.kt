/*
 * A second AdEventListener whose onFinished override has an empty body.
 */
package ads

class EmptyAdCallbackD : AdEventListener() {
    override fun onFinished() {}
}
