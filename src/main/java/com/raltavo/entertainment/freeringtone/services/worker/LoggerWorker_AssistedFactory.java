/*
 * Declares the Hilt WorkManager assisted factory type for building LoggerWorker instances.
 */
package com.raltavo.entertainment.freeringtone.services.worker;

import androidx.hilt.work.WorkerAssistedFactory;

public interface LoggerWorker_AssistedFactory extends WorkerAssistedFactory<LoggerWorker> {
}
