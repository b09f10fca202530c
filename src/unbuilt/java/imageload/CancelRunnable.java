/*
 * Cleans up a cancelled job. It takes the pending loaders under the job lock, closes the writer if
 * it is still reachable, deletes the cache file, then fails each taken loader with a deleted-first
 * error.
 */
package imageload;

import java.util.ArrayList;

import error.ErrorCode;
import error.ErrorInfo;

import filestore.FileWriter;
import filestore.PendingWrite;

public final class CancelRunnable implements Runnable {
	public final WriteWorker job;
	
	public CancelRunnable(WriteWorker workItem) {
		this.job = workItem;
	}
	
	@Override
	public final void run() {
		ArrayList<LoaderCallback> callbackList;
		FileWriter writer;
		synchronized (job.lock) {
			callbackList = job.pendingLoaders;
			// Swapping in a new list leaves loaders added afterwards to a later dispatch rather
			// than this run.
			job.pendingLoaders = new ArrayList<>();
			writer = job.writerRef != null ? job.writerRef.get() : null;
		}
		if (writer != null)
			writer.close();
		PendingWrite cacheKey = job.cacheKey;
		cacheKey.directoryOwner.deleteFile(cacheKey.fileName);
		for (LoaderCallback loaderCallback : callbackList)
			loaderCallback.onFailure(new ErrorInfo(
					ErrorCode.LOCAL_CACHE_FILE_REQUEST_TO_LOAD_ALL_DATA_DELETED_FIRST, null, null));
	}
}
