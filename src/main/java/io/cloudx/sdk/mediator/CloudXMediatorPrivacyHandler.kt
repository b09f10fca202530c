/*
 * Base class through which an adapter receives updated privacy settings to apply.
 */
package io.cloudx.sdk.mediator

abstract class CloudXMediatorPrivacyHandler {
    abstract fun updatePrivacySettings(params: CloudXMediatorPrivacyParams)
}
