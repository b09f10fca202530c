/*
 * Records in-app purchase failure events under fixed event names. Buy and ack failures add an
 * error code; connect failures send the name alone. logEvent builds the parameters, passes a text
 * summary to zg.a_2.a, then calls logEvent with the name and parameters.
 */
package app.config

// singleton
class IapAnalytics {

    companion object {
        private var _i: IapAnalytics? = null

        var i: IapAnalytics?
            private set(value) {
                _i = value
            }
            get() {
                // The first read creates the instance through the private setter, and later reads
                // return that same one.
                if (_i == null)  // Set if not set
                    i = IapAnalytics()
                return _i
            }
    }

    private fun logEvent(eventName: String, block: ((i9.b_2) -> Unit)? = null) {
        val firebaseAnalytics = i9.a_2.a(W9.a_2.a)
        val bundle = i9.b_2()
        bundle.b("value", 1L)
        if (block != null)
            block(bundle)
        var s = "IAPFirebase $eventName "
        // The summary lists each key=value pair, separated by commas, after the event name.
        s += bundle.a().keySet().joinToString { k -> "$k=${bundle.a()[k]}" }
        zg.a_2.a(s)
        firebaseAnalytics.logEvent(eventName, bundle.a())
    }

    fun reportBuyFailure(code: Int?) {
        logEvent("e0_iap_buy_failure") { buyErrorBundle(code, it) }
    }

    fun reportAckFailure(code: Int?) {
        logEvent("e0_iap_ack_failure") { ackErrorBundle(code, it) }
    }

    fun reportConnectFailure() {
        logEvent("e0_iap_connect_billing_client_failure")
    }

    private fun buyErrorBundle(code: Int?, bundle: i9.b_2) {
        // A null code is passed on as 0, so it cannot be told apart from a real code of 0.
        bundle.b("error_code", code?.toLong() ?: 0)
    }

    private fun ackErrorBundle(code: Int?, bundle: i9.b_2) {
        bundle.b("error_code", code?.toLong() ?: 0)
    }
}
