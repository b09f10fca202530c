/*
 * Suspend-style waits: awaitDelay takes a delay in milliseconds, and awaitState takes an InitError
 * plus a time in milliseconds, with both resuming with Unit.
 */
package com.moloco.sdk.internal.services.init;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InitTimer {
    @Nullable
    Object awaitDelay(long delayMs, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object awaitState(@NotNull InitError initError, long timeMs, @NotNull Continuation<? super Unit> continuation);
}
