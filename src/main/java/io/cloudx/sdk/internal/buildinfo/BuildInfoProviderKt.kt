/*
 * Exposes a function that returns a new BuildInfoProviderImpl on each call.
 */
@file:JvmName("BuildInfoProviderKt")

package io.cloudx.sdk.internal.buildinfo

internal fun BuildInfoProvider(): BuildInfoProvider = BuildInfoProviderImpl()
