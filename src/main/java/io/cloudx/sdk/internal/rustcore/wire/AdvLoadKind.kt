package io.cloudx.sdk.internal.rustcore.wire

/** Ad-view load kinds and their wire codes. */
enum class AdvLoadKind(val code: String) {
    /**
     * Lowercase wire codes, kept distinct from the constant names.
     */
    Publisher("publisher"),
    Refresh("refresh"),
    Reload("reload"),
    Replacement("replacement"),
}
