/*
 * Two suspend-style init operations. prepare resumes with Unit, and initializeSdk takes the app
 * key and non-null mediation info and resumes with a Result holding an InitResponse or an
 * InitError.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.InitResponse;
import com.moloco.sdk.internal.Result;
import com.moloco.sdk.publisher.MediationInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InitStep {
    @Nullable
    Object initializeSdk(@NotNull String appKey, @NotNull MediationInfo mediationInfo, @NotNull Continuation<? super Result<InitResponse, InitError>> continuation);

    @Nullable
    Object prepare(@NotNull Continuation<? super Unit> continuation);
}
