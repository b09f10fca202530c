/*
 * Shares one decoded bitmap for a cache entry among many image callbacks. The first callback that
 * finds no live bitmap registers this object as a loader on the job; later callbacks join the
 * queue until onFileReady or onFailure drains it and posts each result through the handler. The
 * bitmap is kept only weakly, so once it is collected the next addCallback starts a new load. The
 * lock guards done, bitmapRef and callbacks.
 */
package imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import error.ErrorCode;
import error.ErrorInfo;

import util.ObserverList;
import util.ValueResult;

public final class CachedBitmapRequest implements LoaderCallback {
	public final WriteWorker job;
	public final String url;
	public final Object lock = new Object();
	public boolean done = false;
	public WeakReference<Bitmap> bitmapRef = null;
	public ObserverList callbacks = new ObserverList();
	public final Handler handler;
	
	public CachedBitmapRequest(WriteWorker job, String url, Handler handler) {
		this.job = job;
		this.url = url;
		this.handler = handler;
	}
	
	public final void addCallback(ImageCallback callback) {
		Bitmap bitmap = null;
		synchronized (lock) {
			if (done) {
				// Callbacks are held weakly, so one with no other strong reference may be
				// collected before it is notified.
				callbacks.observers.add(new WeakReference<>(callback));
				return;
			}
			else {
				// A live cached bitmap is delivered directly. For example, a second view for the
				// same URL after a successful decode gets it without reading the file again.
				Bitmap w = bitmapRef != null ? bitmapRef.get() : null;
				if (w == null) {
					callbacks.observers.add(new WeakReference<>(callback));
					bitmapRef = null;
					// Setting done means callers arriving before the result only queue up instead
					// of registering this loader again.
					done = true;
				}
				else
					bitmap = w;
			}
		}
		if (bitmap != null)
			handler.post(new NotifyBitmapRunnable(callback, bitmap));
		else
			job.addLoader(this);
	}
	
	public final void notifyCallbacks(ErrorInfo errorInfo) {
		ArrayList<ImageCallback> callbackList;
		synchronized (lock) {
			// Clearing done under the lock lets the next addCallback start a fresh load after this
			// failure.
			done = false;
			callbackList = new ArrayList<>();
			callbacks.drainTo(callbackList);
			callbacks = new ObserverList();
		}
		for (ImageCallback callback : callbackList)
			handler.post(new NotifyErrorRunnable(callback, errorInfo));
	}
	
	@Override
	public final void onFileReady(String path) {
		ValueResult result;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null)
				result = new ValueResult(true, null, bitmap);
			else {
				String message = "BitmapFactory.decodeFile return null: URL: " + url + ".";
				ErrorInfo error = new ErrorInfo(
						ErrorCode.BITMAP_FACTORY_DECODE_FAIL_BYTE_ARRAY_INVALID_IMAGE, message, null);
				result = new ValueResult(false, error, null);
			}
		}
		catch (OutOfMemoryError er) {
			// An out-of-memory decode becomes an error result instead of propagating.
			String message = "BitmapFactory.decodeFile raise OutOfMemoryError: URL: " + url + ".";
			ErrorInfo error = new ErrorInfo(
					ErrorCode.BITMAP_FACTORY_DECODE_FAIL_BYTE_ARRAY_OUT_OF_MEMORY_ERROR, message, er);
			result = new ValueResult(false, error, null);
		}
		if (!result.success)
			notifyCallbacks(result.error);
		else {
			ArrayList<ImageCallback> callbackList;
			synchronized (lock) {
				done = false;
				bitmapRef = new WeakReference<>((Bitmap) result.value);
				callbackList = new ArrayList<>();
				callbacks.drainTo(callbackList);
				callbacks = new ObserverList();
			}
			for (ImageCallback callback : callbackList)
				handler.post(new NotifyBitmapRunnable(callback, (Bitmap) result.value));
		}
	}
	
	@Override
	public final void onFailure(ErrorInfo errorInfo) {
		notifyCallbacks(errorInfo);
	}
}
