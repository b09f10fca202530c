/*
 * Initialization inputs: the shared mediator parameters plus a test flag and result listener.
 */
package io.cloudx.sdk.mediator

interface CloudXMediatorInitParams : CloudXMediatorParams {
    val testMode: Boolean
    val listener: CloudXMediatorInitListener
}
