/*
 * Implements the assisted factory for NotificationOnlineWorker over an f_2 delegate, following the
 * same shape as the download-notification factory; the static create wraps a new instance in b,
 * typed as a_2.
 */
package com.raltavo.entertainment.freeringtone.services.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import ke.a_2;
import od.b;
import v9.f_2;

public final class NotificationOnlineWorker_AssistedFactory_Impl implements NotificationOnlineWorker_AssistedFactory {
  private f_2 delegateFactory;

  public NotificationOnlineWorker_AssistedFactory_Impl(
      f_2 delegateFactory) {
  }

  @Override
  public NotificationOnlineWorker create(Context context, WorkerParameters parameters) {
    throw null;
  }

  /**
   * Each call builds a distinct factory instance around the supplied delegate.
   */
  public static a_2<NotificationOnlineWorker_AssistedFactory> create(
      f_2 delegateFactory) {
    return new b<>(new NotificationOnlineWorker_AssistedFactory_Impl(delegateFactory));
  }
}
