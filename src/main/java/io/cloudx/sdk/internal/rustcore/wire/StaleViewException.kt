package io.cloudx.sdk.internal.rustcore.wire

/**
 * Thrown when a flat view is read after the next step at its depth has run.
 */
class StaleViewException : IllegalStateException("flat view read after the next step at its depth")
