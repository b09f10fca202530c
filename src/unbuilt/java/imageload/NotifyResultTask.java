/*
 * Passes a result's error to one callback when run; ImageLoader posts it only for unsuccessful
 * results.
 */
package imageload;

import util.ValueResult;

public final class NotifyResultTask implements Runnable {
	public final ImageCallback callback;
	public final ValueResult result;
	
	public NotifyResultTask(ImageCallback callback, ValueResult result) {
		this.callback = callback;
		this.result = result;
	}
	
	@Override
	public final void run() {
		callback.onError(result.error);
	}
}
