/*
 * Implements the assisted factory for DownloadNotificationDataWorker over a v9.b delegate, and
 * offers a static create that wraps a new instance in od.b, typed as a_2 of the interface.
 */
package com.raltavo.entertainment.freeringtone.services.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import ke.a_2;

public final class DownloadNotificationDataWorker_AssistedFactory_Impl implements DownloadNotificationDataWorker_AssistedFactory {
  private v9.b delegateFactory;

  public DownloadNotificationDataWorker_AssistedFactory_Impl(v9.b delegateFactory) {
  }

  @Override
  public DownloadNotificationDataWorker create(Context context, WorkerParameters parameters) {
    throw null;
  }

  /**
   * Every call constructs a separate factory instance from the given delegate.
   */
  public static a_2<DownloadNotificationDataWorker_AssistedFactory> create(
      v9.b delegateFactory) {
    return new od.b<>(new DownloadNotificationDataWorker_AssistedFactory_Impl(delegateFactory));
  }
}
