package io.cloudx.sdk.internal.common.service

/** A snapshot of [AppBackgroundLatch]. [known] is false until the latch knows the lifecycle state. */
internal data class BackgroundMark(val backgrounded: Boolean, val stops: Long, val known: Boolean)
