/*
 * Vets URLs by scheme before they are opened externally or loaded as images. Input is trimmed
 * first. Blank input or a disallowed scheme gives null, and otherwise the trimmed string is
 * returned unchanged.
 */
package io.cloudx.sdk.internal.renderer

internal object RendererClickUrlPolicy {

    private val allowedExternalSchemes = setOf("http", "https", "market", "intent")
    private val allowedImageSchemes = setOf("http", "https")

    fun toExternalUrl(url: String): String? {
        val trimmed = url.trim()
        if (trimmed.isEmpty()) return null
        if (!isAllowedScheme(extractScheme(trimmed))) return null
        return trimmed
    }

    fun toImageUrl(url: String): String? {
        val trimmed = url.trim()
        if (trimmed.isEmpty()) return null
        if (!isAllowedImageScheme(extractScheme(trimmed))) return null
        return trimmed
    }

    /**
     * A null scheme gives false, since null is never in the set. Matching ignores case.
     */
    fun isAllowedScheme(scheme: String?): Boolean = scheme?.lowercase() in allowedExternalSchemes

    fun isAllowedImageScheme(scheme: String?): Boolean = scheme?.lowercase() in allowedImageSchemes

    // Returns the lowercased URI scheme, or null when the prefix before ':' is not a valid scheme.
    private fun extractScheme(value: String): String? {
        val colonIndex = value.indexOf(':')
        if (colonIndex <= 0) return null
        val scheme = value.substring(0, colonIndex)
        if (!scheme.first().isLetter()) return null
        if (scheme.any { !it.isLetterOrDigit() && it != '+' && it != '-' && it != '.' }) return null
        return scheme.lowercase()
    }
}
