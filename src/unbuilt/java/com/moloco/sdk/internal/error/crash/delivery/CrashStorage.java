package com.moloco.sdk.internal.error.crash.delivery;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suspend-style lookups of stored crash reports; each result arrives through the given
 * Continuation.
 */
public interface CrashStorage {
    @Nullable
    Object loadCrash(long timestamp, @NotNull String stackTrace, @NotNull Continuation<? super CrashReport> continuation);

    /**
     * Loads every report under the given folder path as a list.
     */
    @Nullable
    Object loadCrashes(@NotNull String crashFolderPath, @NotNull Continuation<? super List<? extends CrashReport>> continuation);
}
