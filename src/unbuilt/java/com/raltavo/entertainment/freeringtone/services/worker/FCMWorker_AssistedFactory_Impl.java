package com.raltavo.entertainment.freeringtone.services.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import factories.FCMWorkerDelegateFactory;

import vd.b_2;

import wd.a_2;

/**
 * Binds the FCMWorker factory contract to FCMWorkerDelegateFactory.
 */
public final class FCMWorker_AssistedFactory_Impl implements FCMWorker_AssistedFactory {
  private FCMWorkerDelegateFactory delegateFactory;

  public FCMWorker_AssistedFactory_Impl(FCMWorkerDelegateFactory delegateFactory) {
  }

  @Override
  public FCMWorker create(Context context, WorkerParameters workerParams) {
    // Always fails with a NullPointerException.
    throw null;
  }

  /**
   * Wraps a fresh factory in b_2 and returns it as a_2. Each call builds a separate instance, so
   * keep the result if one shared factory is needed.
   */
  public static a_2<FCMWorker_AssistedFactory> create(FCMWorkerDelegateFactory delegateFactory) {
    return new b_2<>(new FCMWorker_AssistedFactory_Impl(delegateFactory));
  }
}
