package com.raltavo.entertainment.freeringtone.services.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import factories.FCMWorkerDelegateFactory;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * Binds the FCMWorker factory contract to FCMWorkerDelegateFactory.
 */
public final class FCMWorker_AssistedFactory_Impl implements FCMWorker_AssistedFactory {
  private FCMWorkerDelegateFactory delegateFactory;

  public FCMWorker_AssistedFactory_Impl(FCMWorkerDelegateFactory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FCMWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  /**
   * Wraps a fresh factory in an InstanceFactory and returns it as a Provider. Each call builds a separate instance, so
   * keep the result if one shared factory is needed.
   */
  public static Provider<FCMWorker_AssistedFactory> create(FCMWorkerDelegateFactory delegateFactory) {
    return InstanceFactory.create(new FCMWorker_AssistedFactory_Impl(delegateFactory));
  }
}
