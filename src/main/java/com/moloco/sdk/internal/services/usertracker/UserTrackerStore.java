/*
 * Suspend-style store that reads back a user id and saves user data given as a String, with both
 * results arriving through the Continuation.
 */
package com.moloco.sdk.internal.services.usertracker;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserTrackerStore {
    @Nullable
    Object fetchUserId(@NotNull Continuation<? super String> continuation);

    @Nullable
    Object saveUserData(@NotNull String data, @NotNull Continuation<? super Unit> continuation);
}
