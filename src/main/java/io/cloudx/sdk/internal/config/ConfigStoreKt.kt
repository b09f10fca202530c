@file:JvmName("ConfigStoreKt")

package io.cloudx.sdk.internal.config

import io.cloudx.sdk.internal.testing.CXDebugConfig

/** The default for [ConfigStore]'s local apply flag (OR'd with the server switch) */
internal fun localInSessionConfigApplyFlag(): Boolean = CXDebugConfig.inSessionConfigApplyEnabled
