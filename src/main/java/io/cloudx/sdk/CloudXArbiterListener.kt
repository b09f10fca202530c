package io.cloudx.sdk

/**
 * A fun interface, so Kotlin callers can pass a lambda.
 */
fun interface CloudXArbiterListener {
    fun onCompleted(result: CloudXArbiterResult)
}
