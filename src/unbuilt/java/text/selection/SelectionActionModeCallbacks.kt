/*
 * Holder for the selection action mode's rect, which starts at Rect.Zero, and its callbacks.
 */
package text.selection

import geometry.Rect

/**
 * Each callback is null by default; only onActionModeDestroy is fixed at construction.
 */
internal class SelectionActionModeCallbacks(
    val onActionModeDestroy: (() -> Unit)? = null,
    var rect: Rect = Rect.Zero,
    var onCopyRequested: (() -> Unit)? = null,
    var onPasteRequested: (() -> Unit)? = null,
    var onCutRequested: (() -> Unit)? = null,
    var onSelectAllRequested: (() -> Unit)? = null,
)
