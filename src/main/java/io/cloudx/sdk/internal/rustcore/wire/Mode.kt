/*
 * Lists three modes, each carrying its lowercase string in code.
 */
package io.cloudx.sdk.internal.rustcore.wire

enum class Mode(val code: String) {
    Off("off"),
    On("on"),
    Observe("observe"),
}
