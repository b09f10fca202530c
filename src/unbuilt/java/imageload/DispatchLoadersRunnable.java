/*
 * Gives each pending loader a job's outcome: the absolute path of its cache file, or a failure if
 * the job was cancelled. The list is taken and replaced under the lock, so loaders taken here are
 * not seen again by a later run. An empty list makes the run a no-op.
 */
package imageload;

import java.io.File;
import java.util.ArrayList;

import error.ErrorCode;
import error.ErrorInfo;

import filestore.PendingWrite;

public final class DispatchLoadersRunnable implements Runnable {
	public final WriteWorker job;
	
	public DispatchLoadersRunnable(WriteWorker job) {
		this.job = job;
	}
	
	@Override
	public final void run() {
		ArrayList<LoaderCallback> callbackList;
		boolean cancelled;
		synchronized (job.lock) {
			callbackList = job.pendingLoaders;
			cancelled = job.cancelled;
			if (callbackList.isEmpty())
				return;
			else
				job.pendingLoaders = new ArrayList<>();
		}
		if (cancelled) {
			for (LoaderCallback loaderCallback : callbackList)
				loaderCallback.onFailure(new ErrorInfo(
						ErrorCode.LOCAL_CACHE_FILE_REQUEST_TO_LOAD_ALL_DATA_ALREADY_DELETED, null, null));
		} else {
			PendingWrite cacheKey = job.cacheKey;
			String filePath = new File(cacheKey.directoryOwner.rootDirectory, cacheKey.fileName).getAbsolutePath();
			for (LoaderCallback loaderCallback : callbackList)
				loaderCallback.onFileReady(filePath);
		}
	}
}
