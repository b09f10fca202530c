package io.cloudx.sdk.internal.common.service

/** Creates the default [TimeProviderService]. */
internal fun TimeProviderService(): TimeProviderService = TimeProviderServiceImpl()
