/*
 * Exposes one suspend-style lookup of the user id, which resumes through the Continuation with a
 * String.
 */
package com.moloco.sdk.internal.services.usertracker;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserIdProvider {
    @Nullable
    Object getUserId(@NotNull Continuation<? super String> continuation);
}
