/*
 * Implements the NotificationWorker assisted factory. Its static create constructs a new
 * implementation from the given delegate factory and hands it back wrapped in a b_2, under the a_2
 * type.
 */
package com.raltavo.entertainment.freeringtone.services.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import factories.NotificationWorkerDelegateFactory;

import vd.b_2;

import wd.a_2;

public final class NotificationWorker_AssistedFactory_Impl implements NotificationWorker_AssistedFactory {
  private NotificationWorkerDelegateFactory delegateFactory;

  public NotificationWorker_AssistedFactory_Impl(NotificationWorkerDelegateFactory delegateFactory) {
  }

  @Override
  public NotificationWorker create(Context context, WorkerParameters workerParams) {
    // Always fails with a NullPointerException.
    throw null;
  }

  /**
   * Every call produces a distinct wrapped implementation, so one shared factory requires keeping
   * the returned value.
   */
  public static a_2<NotificationWorker_AssistedFactory> create(
      NotificationWorkerDelegateFactory delegateFactory) {
    return new b_2<>(new NotificationWorker_AssistedFactory_Impl(delegateFactory));
  }
}
