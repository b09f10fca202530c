package io.cloudx.sdk.internal.mediator

/**
 * Cached result of a mediator metadata lookup: either the metadata that was found,
 * or a marker that none is available.
 */
internal sealed interface CachedMetadata {
    /**
     * Holds the metadata found by the lookup, so a later read reuses it without repeating the
     * lookup.
     */
    data class Found(val metadata: MediatorMetadata) : CachedMetadata
    /**
     * Caches a failed lookup too, so an absent result is not retried.
     */
    data object Missing : CachedMetadata
}
