/*
 * Privacy update inputs: the shared mediator parameters plus the current privacy settings.
 */
package io.cloudx.sdk.mediator

interface CloudXMediatorPrivacyParams : CloudXMediatorParams {
    val settings: CloudXMediatorPrivacySettings
}
