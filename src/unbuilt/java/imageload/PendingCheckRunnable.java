/*
 * Marks its job started under the lock and, if loaders were already waiting, posts a dispatch for
 * them; loaders added later dispatch through addLoader.
 */
package imageload;

public final class PendingCheckRunnable implements Runnable {
	public final WriteWorker job;
	
	public PendingCheckRunnable(WriteWorker job) {
		this.job = job;
	}
	
	@Override
	public final void run() {
		boolean pendingListEmpty;
		synchronized (job.lock) {
			pendingListEmpty = job.pendingLoaders.isEmpty();
			job.started = true;
		}
		if (!pendingListEmpty)
			job.handler.post(new DispatchLoadersRunnable(job));
	}
}
