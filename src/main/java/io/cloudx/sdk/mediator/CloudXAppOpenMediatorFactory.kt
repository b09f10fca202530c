/*
 * Builds an app open mediator from its creation params.
 */
package io.cloudx.sdk.mediator

abstract class CloudXAppOpenMediatorFactory {
    abstract fun create(params: CloudXAppOpenMediatorParams): CloudXAppOpenMediator
}
