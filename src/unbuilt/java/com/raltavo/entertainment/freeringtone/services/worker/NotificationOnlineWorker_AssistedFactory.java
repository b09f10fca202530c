/*
 * Narrows Hilt's WorkerAssistedFactory to NotificationOnlineWorker, giving that worker type its
 * own factory interface.
 */
package com.raltavo.entertainment.freeringtone.services.worker;

import androidx.hilt.work.WorkerAssistedFactory;

public interface NotificationOnlineWorker_AssistedFactory extends WorkerAssistedFactory<NotificationOnlineWorker> {
}
