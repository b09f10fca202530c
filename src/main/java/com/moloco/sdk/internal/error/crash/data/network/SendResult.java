/*
 * Outcome of a crash-report send, one of four variants: Success and Failure are shared single
 * instances, HttpError carries a status code, and RetryAfter carries an optional delay in
 * milliseconds.
 */
package com.moloco.sdk.internal.error.crash.data.network;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SendResult {

   public static final class Failure implements SendResult {
      @NotNull
      public static final SendResult.Failure INSTANCE = new SendResult.Failure();
   }

   public static final class HttpError implements SendResult {
      public final int statusCode;

      public HttpError(int statusCode) {
         this.statusCode = statusCode;
      }
   }

   public static final class RetryAfter implements SendResult {
      /**
       * Null means the result carries no delay value.
       */
      @Nullable
      public final Long delayMs;

      public RetryAfter(@Nullable Long delayMs) {
         this.delayMs = delayMs;
      }

      @Nullable
      public final Long getDelayMs() {
         return this.delayMs;
      }
   }

   public static final class Success implements SendResult {
      @NotNull
      public static final SendResult.Success INSTANCE = new SendResult.Success();
   }
}
