/*
 * Suspend-style bid request against a base URL that resumes with a Result holding either a
 * BidResponse or an OrtbError.
 */
package com.moloco.sdk.internal.ortb;

import com.moloco.sdk.internal.Result;
import com.moloco.sdk.internal.ortb.model.BidResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OrtbBidder {
    @Nullable
    Object requestBid(@NotNull String baseUrl, @NotNull Continuation<? super Result<BidResponse, OrtbError>> continuation);
}
