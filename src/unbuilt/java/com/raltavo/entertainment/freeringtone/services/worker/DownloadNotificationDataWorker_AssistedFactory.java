/*
 * Narrows Hilt's WorkerAssistedFactory to DownloadNotificationDataWorker, giving that worker type
 * its own factory interface.
 */
package com.raltavo.entertainment.freeringtone.services.worker;

import androidx.hilt.work.WorkerAssistedFactory;

public interface DownloadNotificationDataWorker_AssistedFactory extends WorkerAssistedFactory<DownloadNotificationDataWorker> {
}
