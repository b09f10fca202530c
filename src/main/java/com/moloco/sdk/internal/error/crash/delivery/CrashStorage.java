package com.moloco.sdk.internal.error.crash.delivery;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suspend-style delivery of stored crash reports; each outcome arrives through the given
 * Continuation.
 */
public interface CrashStorage {
    Object sendReport(long crashId, @NotNull String trigger, @NotNull Continuation<? super DeliveryOutcome> continuation);

    /**
     * Sends every pending report and returns the outcomes as a list.
     */
    @Nullable
    Object sendAllPending(@NotNull String trigger, @NotNull Continuation<? super List<? extends DeliveryOutcome>> continuation);
}
