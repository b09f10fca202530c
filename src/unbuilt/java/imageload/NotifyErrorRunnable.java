/*
 * Delivers a fixed error to one callback when run, so the error can be posted to a handler thread.
 */
package imageload;

import error.ErrorInfo;

public final class NotifyErrorRunnable implements Runnable {
	public final ImageCallback callback;
	public final ErrorInfo error;
	
	public NotifyErrorRunnable(ImageCallback callback, ErrorInfo error) {
		this.callback = callback;
		this.error = error;
	}
	
	@Override
	public final void run() {
		callback.onError(error);
	}
}
