/*
 * Delivers a bitmap to one callback when run; posting it to a handler moves delivery onto that
 * handler's thread.
 */
package imageload;

import android.graphics.Bitmap;

public final class NotifyBitmapRunnable implements Runnable {
	public final ImageCallback callback;
	public final Bitmap bitmap;
	
	public NotifyBitmapRunnable(ImageCallback callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}
	
	@Override
	public final void run() {
		callback.onBitmapReady(bitmap);
	}
}
