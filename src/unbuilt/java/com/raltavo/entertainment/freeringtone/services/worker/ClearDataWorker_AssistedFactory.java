/*
 * Names the Hilt WorkManager assisted factory type that yields ClearDataWorker instances.
 */
package com.raltavo.entertainment.freeringtone.services.worker;

import androidx.hilt.work.WorkerAssistedFactory;

public interface ClearDataWorker_AssistedFactory extends WorkerAssistedFactory<ClearDataWorker> {
}
