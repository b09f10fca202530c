@file:JvmName("PreloadLoaderKt")

package io.cloudx.sdk.internal.ads.coordinator

/** Whether the publisher supplied any targeting extras. */
internal fun carriesPublisherTargeting(extras: Map<String, Any?>): Boolean = extras.isNotEmpty()

/** Defers the targeting check until the returned function is invoked. */
internal fun publisherTargetingCheck(publisherExtrasProvider: () -> Map<String, Any?>): () -> Boolean =
    { carriesPublisherTargeting(publisherExtrasProvider()) }
