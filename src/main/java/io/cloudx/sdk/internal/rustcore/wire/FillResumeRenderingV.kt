package io.cloudx.sdk.internal.rustcore.wire

/** Wire view handle [p] for a fill resume-rendering post. */
@JvmInline value class FillResumeRenderingV(val p: Long)
