package io.cloudx.sdk.internal.rustcore.wire

/** Thrown when a flat frame fails a format check. */
internal class FlatFormatException(msg: String) : IllegalStateException(msg)
