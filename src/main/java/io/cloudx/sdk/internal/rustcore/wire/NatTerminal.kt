/*
 * Lists three terminal states, each carrying its lowercase string in code.
 */
package io.cloudx.sdk.internal.rustcore.wire

enum class NatTerminal(val code: String) {
    Impression("impression"),
    Closed("closed"),
    Expired("expired"),
}
