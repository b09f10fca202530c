package factories;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.raltavo.entertainment.freeringtone.data.network.ApiClient;
import com.raltavo.entertainment.freeringtone.services.worker.FCMWorker;

import javax.inject.Provider;

import storage.LocalStorage;

/** Builds an FCMWorker: its injected store and API from the graph, its context and parameters from WorkManager. */
public final class FCMWorkerDelegateFactory {
  /**
   * These are providers, not instances: each get() asks the graph again.
   */
  private final Provider<LocalStorage> storageProvider;

  private final Provider<ApiClient> apiProvider;

  public FCMWorkerDelegateFactory(Provider<LocalStorage> storageProvider, Provider<ApiClient> apiProvider) {
    this.storageProvider = storageProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Each call asks both providers afresh, so every worker gets whatever the graph gives right
   * then: a new object unless the binding is scoped.
   */
  public FCMWorker get(Context context, WorkerParameters workerParams) {
    return new FCMWorker(storageProvider.get(), apiProvider.get(), context, workerParams);
  }
}
