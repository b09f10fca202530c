/*
 * Single suspend-style entry that initializes with an app key, mediation info and a
 * MetricsRecorder, and resumes with a Result of InitResponse or InitError. Here mediationInfo may
 * be null.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.InitResponse;
import com.moloco.sdk.acm.recorder.MetricsRecorder;
import com.moloco.sdk.internal.Result;
import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SdkInitializer {
    @Nullable
    Object initialize(@NotNull String appKey, @Nullable MediationInfo mediationInfo, @NotNull MetricsRecorder metricsRecorder, @NotNull Continuation<? super Result<InitResponse, InitError>> continuation);
}
