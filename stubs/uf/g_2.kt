// Stand-in for the Google Mobile Ads Next-Gen SDK's ad load handle (the SDK is not served): the load
// it holds runs once, however often the handle is launched.
package uf

class g_2(private val load: () -> Unit) {
    private var started = false

    fun start() {
        if (started) return
        started = true
        load()
    }
}
