/*
 * Contract for storing crash stack traces with their timestamps and later sending pending crashes
 * through a Kotlin suspend-style Continuation.
 */
package com.moloco.sdk.internal.error.crash.delivery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CrashDeliverer {
    void saveCrash(long timestamp, @NotNull String stackTrace);

    /**
     * Takes an extra enqueue time in milliseconds as well as the crash timestamp.
     */
    void saveCrashWithTime(long timestamp, @NotNull String stackTrace, long enqueueTimeMs);

    @Nullable
    Object sendPendingCrashes(@NotNull Continuation<? super Unit> continuation);
}
