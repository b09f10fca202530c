package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for fill metadata. */
@JvmInline value class FillMetaV(val p: Long)
