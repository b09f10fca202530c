/*
 * Names the Hilt WorkManager assisted factory type that yields NotificationWorker instances.
 */
package com.raltavo.entertainment.freeringtone.services.worker;

import androidx.hilt.work.WorkerAssistedFactory;

public interface NotificationWorker_AssistedFactory extends WorkerAssistedFactory<NotificationWorker> {
}
