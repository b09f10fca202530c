@file:JvmName("CoreTokenKt")

package io.cloudx.sdk.internal.rustcore.tokens

/**
 * A payload token for this text: the bound registry's token when there is one, otherwise a
 * fresh local wrapper.
 */
val String.payloadTok: CoreToken
    get() = CoreTokens.forText(this)

/** The null-safe [payloadTok]. */
val String?.payloadTokOrNull: CoreToken?
    get() = this?.let(CoreTokens::forText)

/** A local token wrapping this text. */
val String.tok: CoreToken
    get() = CoreToken.of(this)
