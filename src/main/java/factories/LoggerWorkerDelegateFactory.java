package factories;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.raltavo.entertainment.freeringtone.services.worker.LoggerWorker;

import javax.inject.Provider;

import storage.LocalStorage;

/** Builds a LoggerWorker: its injected store from the graph, its context and parameters from WorkManager. */
public final class LoggerWorkerDelegateFactory {
  /**
   * This is a provider, so each build asks the graph again.
   */
  private final Provider<LocalStorage> localStorageProvider;

  public LoggerWorkerDelegateFactory(Provider<LocalStorage> localStorageProvider) {
    this.localStorageProvider = localStorageProvider;
  }

  public LoggerWorker get(Context context, WorkerParameters workerParams) {
    // Each worker gets whatever the provider gives right then: a new store unless its binding is
    // scoped.
    return new LoggerWorker(localStorageProvider.get(), context, workerParams);
  }
}
