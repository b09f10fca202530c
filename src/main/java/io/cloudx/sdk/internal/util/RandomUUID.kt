package io.cloudx.sdk.internal.util

import java.util.UUID

/** A fresh random (version 4) UUID in its canonical string form. */
internal fun randomUUID(): String = UUID.randomUUID().toString()
