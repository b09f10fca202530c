package com.raltavo.entertainment.freeringtone.services.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import factories.LoggerWorkerDelegateFactory;

import vd.b_2;

import wd.a_2;

/**
 * Binds the LoggerWorker factory contract to LoggerWorkerDelegateFactory.
 */
public final class LoggerWorker_AssistedFactory_Impl implements LoggerWorker_AssistedFactory {
  private LoggerWorkerDelegateFactory delegateFactory;

  public LoggerWorker_AssistedFactory_Impl(LoggerWorkerDelegateFactory delegateFactory) {
  }

  @Override
  public LoggerWorker create(Context context, WorkerParameters workerParams) {
    // Always fails with a NullPointerException.
    throw null;
  }

  /**
   * Wraps a fresh factory in b_2 and returns it as a_2. Each call builds a separate instance, so
   * callers that need one shared factory must keep the result.
   */
  public static a_2<LoggerWorker_AssistedFactory> create(
      LoggerWorkerDelegateFactory delegateFactory) {
    return new b_2<>(new LoggerWorker_AssistedFactory_Impl(delegateFactory));
  }
}
