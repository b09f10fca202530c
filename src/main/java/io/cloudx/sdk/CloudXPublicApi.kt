package io.cloudx.sdk

/** Marks the SDK's public API. */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
annotation class CloudXPublicApi
