/*
 * Implements the ClearDataWorker assisted factory. The static create builds a new implementation
 * from the given delegate factory and returns it wrapped in a b_2, typed as a_2.
 */
package com.raltavo.entertainment.freeringtone.services.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import factories.ClearDataWorkerDelegateFactory;

import vd.b_2;

import wd.a_2;

public final class ClearDataWorker_AssistedFactory_Impl implements ClearDataWorker_AssistedFactory {
  private ClearDataWorkerDelegateFactory delegateFactory;

  public ClearDataWorker_AssistedFactory_Impl(ClearDataWorkerDelegateFactory delegateFactory) {
  }

  @Override
  public ClearDataWorker create(Context context, WorkerParameters workerParams) {
    // Always fails with a NullPointerException.
    throw null;
  }

  /**
   * Each call wraps a separate implementation, so callers needing one shared factory must keep the
   * returned value.
   */
  public static a_2<ClearDataWorker_AssistedFactory> create(
      ClearDataWorkerDelegateFactory delegateFactory) {
    return new b_2<>(new ClearDataWorker_AssistedFactory_Impl(delegateFactory));
  }
}
