package io.cloudx.sdk.internal.debugger.ui

/**
 * Rows that can be rendered in the Debugger UI.
 */
sealed class DebuggerRow {

    /** A row is enabled when it is a [Detail] with a click action. */
    val isEnabled: Boolean get() = this is Detail && onClick != null

    /**
     * The severity marker for a Detail row. A null status on a Detail means no marker is shown.
     */
    enum class Status { Ok, Warning, Error }

    /**
     * Tone of the subtitle text beneath a row's title. [Neutral] is the default.
     */
    enum class Tone { Neutral, Error }

    /**
     * A header row. It is never enabled, because isEnabled is only true for a Detail.
     */
    data class Section(val title: String) : DebuggerRow()

    /**
     * Helper or empty-state text shown as its own row.
     */
    data class Centered(val text: String) : DebuggerRow()

    /**
     * A detail row with a title + optional value.
     *
     * [status] marks the row as ok, warning or error; [valueEmphasis] emphasizes the value.
     *
     * A non-null [onClick] makes the row enabled.
     *
     * A non-null [subtitle] is shown beneath the title in the [subtitleTone]. The subtitle is
     * independent of [value].
     */
    data class Detail(
        val title: String,
        val value: String? = null,
        val subtitle: String? = null,
        val subtitleTone: Tone = Tone.Neutral,
        val status: Status? = null,
        val valueEmphasis: Boolean = false,
        val onClick: (() -> Unit)? = null
    ) : DebuggerRow()
}
