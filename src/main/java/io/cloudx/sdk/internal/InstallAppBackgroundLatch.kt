package io.cloudx.sdk.internal

import io.cloudx.sdk.internal.common.service.AppBackgroundLatch

/**
 * Installs the given [AppBackgroundLatch] when invoked.
 */
internal class InstallAppBackgroundLatch(
    private val latch: AppBackgroundLatch,
) : () -> Unit {
    /**
     * Each call installs the same latch again; this class does not guard against repeats.
     */
    override operator fun invoke() = latch.install()
}
