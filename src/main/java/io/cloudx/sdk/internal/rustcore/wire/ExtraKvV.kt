package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for an extras key/value entry. */
@JvmInline value class ExtraKvV(val p: Long)
