/*
 * Declares the Hilt WorkManager assisted factory type that produces FCMWorker instances.
 */
package com.raltavo.entertainment.freeringtone.services.worker;

import androidx.hilt.work.WorkerAssistedFactory;

public interface FCMWorker_AssistedFactory extends WorkerAssistedFactory<FCMWorker> {
}
