// Stand-in for the Moloco SDK's client-metrics event (com.moloco.sdk.acm.ClientMetricEvent), which
// no registry serves: a named event with string attributes.
package com.moloco.sdk.acm

class ClientMetricEvent(val name: String) {
    val attributes: MutableMap<String, String> = linkedMapOf()

    fun withAttribute(key: String, value: String): ClientMetricEvent = apply { attributes[key] = value }
}
