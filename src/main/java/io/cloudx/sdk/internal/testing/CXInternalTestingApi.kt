package io.cloudx.sdk.internal.testing

/**
 * Marks APIs intended for testing-ONLY usage.
 *
 * ⚠️ TESTING ENVIRONMENT ONLY – IS NOT PART OF PUBLIC SDK API
 *
 * These APIs are hooks for test frameworks and debug configuration. They should not be used
 * by client or production code.
 */
@Retention(AnnotationRetention.BINARY)
annotation class CXInternalTestingApi
