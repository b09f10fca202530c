package com.raltavo.entertainment.freeringtone.services.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import factories.LoggerWorkerDelegateFactory;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * Binds the LoggerWorker factory contract to LoggerWorkerDelegateFactory.
 */
public final class LoggerWorker_AssistedFactory_Impl implements LoggerWorker_AssistedFactory {
  private LoggerWorkerDelegateFactory delegateFactory;

  public LoggerWorker_AssistedFactory_Impl(LoggerWorkerDelegateFactory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LoggerWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  /**
   * Wraps a fresh factory in an InstanceFactory and returns it as a Provider. Each call builds a separate instance, so
   * callers that need one shared factory must keep the result.
   */
  public static Provider<LoggerWorker_AssistedFactory> create(
      LoggerWorkerDelegateFactory delegateFactory) {
    return InstanceFactory.create(new LoggerWorker_AssistedFactory_Impl(delegateFactory));
  }
}
