package io.cloudx.sdk.internal.testing

import androidx.annotation.Keep as SubscriptionEntity

// TESTING ENVIRONMENT ONLY – IS NOT PART OF PUBLIC SDK API
/**
 * Server endpoints configuration for SDK initialization.
 *
 * ⚠️ TESTING ONLY: APIs in this file are NOT part of the public SDK surface.
 * They are hooks for the test suite and should not be used by client code.
 */
@SubscriptionEntity
@CXInternalTestingApi
sealed class CXInitServer(val url: String) {
    /**
     * Each fixed environment is a singleton object, so it can be compared by identity.
     */
    @SubscriptionEntity
    object Development : CXInitServer("https://provisioning-dev.adplatform.example/sdk")
    @SubscriptionEntity
    object Staging : CXInitServer("https://sdk-stage.adplatform.example/config")
    @SubscriptionEntity
    object Production : CXInitServer("https://sdk.adplatform.example/config")
    /**
     * Custom is a class, not an object, so two Custom values with the same url are still separate
     * instances.
     */
    @SubscriptionEntity
    class Custom(url: String) : CXInitServer(url)
}
