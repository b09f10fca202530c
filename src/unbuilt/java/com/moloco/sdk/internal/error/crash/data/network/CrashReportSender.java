/*
 * Declares sending a byte payload to a URL, with the outcome delivered as a SendResult through
 * cont.
 */
package com.moloco.sdk.internal.error.crash.data.network;

import Ye.f_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CrashReportSender {
   @Nullable
   Object send(@NotNull String url, @NotNull byte[] payload, @NotNull f_2<? super SendResult> cont);
}
