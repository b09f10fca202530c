/*
 * Reports a missing local cache file to one callback when run; ImageLoader posts it when a key has
 * no registered job.
 */
package imageload;

import error.ErrorCode;
import error.ErrorInfo;

public final class NotifyErrorTask implements Runnable {
	public final ImageCallback callback;
	
	public NotifyErrorTask(ImageCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		callback.onError(new ErrorInfo(ErrorCode.BITMAP_DECODER_LOCAL_CACHE_FILE_NOT_FOUND, null, null));
	}
}
