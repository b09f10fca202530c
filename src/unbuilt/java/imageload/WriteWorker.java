/*
 * Tracks one cache file's write job and the loaders waiting on it. A single lock guards started,
 * cancelled, the pending list, the shared bitmap request and the writer reference. Loaders added
 * before start wait for PendingCheckRunnable; loaders added after start or cancel trigger an
 * immediate dispatch. After cancel, openWriter and getFileSize return errors. Equality uses only
 * the file name.
 */
package imageload;

import android.os.Handler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import error.ErrorCode;
import error.ErrorInfo;

import filestore.CacheDirectory;
import filestore.FileWriter;
import filestore.PendingWrite;

import listener.ErrorListener;

import util.ValueResult;

public final class WriteWorker {
	public final PendingWrite cacheKey;
	public final Handler handler;
	public final Object lock = new Object();
	public boolean started;
	public boolean cancelled;
	public ArrayList<LoaderCallback> pendingLoaders;
	public CachedBitmapRequest fetcher;
	public WeakReference<FileWriter> writerRef;
	
	public WriteWorker(Handler handler, PendingWrite cacheKey) {
		this.handler = handler;
		this.cacheKey = cacheKey;
		started = false;
		cancelled = false;
		pendingLoaders = new ArrayList<>();
		fetcher = null;
		writerRef = null;
	}
	
	public final ValueResult openWriter(int id, ErrorListener listener) {
		PendingWrite cacheKey = this.cacheKey;
		Handler handler = this.handler;
		FileWriter writer = new FileWriter(id, cacheKey.fileName, cacheKey.directoryOwner, handler, listener,
				cacheKey.writeConfig);
		synchronized (lock) {
			if (cancelled) {
				ErrorInfo errorInfo = new ErrorInfo(
						ErrorCode.LOCAL_CACHE_FILE_OPEN_FIVE_FILE_WRITER_ALREADY_DELETED, null, null);
				// A cancelled job returns an error, and only writers opened before cancellation
				// are recorded for CancelRunnable to close.
				return new ValueResult(false, errorInfo, null);
			}
			// The writer is held weakly, so if it is collected, cancellation skips closing it.
			writerRef = new WeakReference<>(writer);
		}
		return new ValueResult(true, null, writer);
	}
	
	public final void cancel() {
		synchronized (lock) {
			// Repeat cancels return early, so cleanup is posted at most once.
			if (cancelled)
				return;
			cancelled = true;
		}
		handler.post(new CancelRunnable(this));
	}
	
	public final void addLoader(LoaderCallback callback) {
		boolean callerShouldDispatch;
		synchronized (lock) {
			pendingLoaders.add(callback);
			// Before start, loaders just wait. After cancel, the posted dispatch fails a new
			// loader with an already-deleted error.
			callerShouldDispatch = started || cancelled;
		}
		if (callerShouldDispatch)
			handler.post(new DispatchLoadersRunnable(this));
	}
	
	public final ValueResult getFileSize() {
		boolean jobCancelled;
		synchronized (lock) {
			jobCancelled = cancelled;
		}
		if (jobCancelled) {
			ErrorInfo errorInfo = new ErrorInfo(
					ErrorCode.LOCAL_CACHE_FILE_GET_DOWNLOADED_FILE_SIZE_BYTE_ALREADY_DELETED, null, null);
			return new ValueResult(false, errorInfo, null);
		}
		PendingWrite cacheKey = this.cacheKey;
		ValueResult result = cacheKey.directoryOwner.fileExists(cacheKey.fileName);
		// A failed existence check passes its error through unchanged.
		if (!result.success)
			return new ValueResult(false, result.error, null);
		else if ((Boolean) result.value) {
			CacheDirectory directory = cacheKey.directoryOwner;
			String fileName = cacheKey.fileName;
			File file = new File(directory.rootDirectory, fileName);
			try {
				// The value is an Integer byte count; a file that does not exist reports 0 rather
				// than an error.
				return new ValueResult(true, null, (int) file.length());
			}
			catch (SecurityException e) {
				String message = "File path: " + file.getAbsolutePath();
				ErrorInfo errorInfo = new ErrorInfo(ErrorCode.FIVE_DIRECTORY_FILE_LENGTH_EXCEPTION, message, e);
				return new ValueResult(false, errorInfo, null);
			}
		} else
			return new ValueResult(true, null, 0);
	}
	
	/**
	 * Returns true if the job has been started and not cancelled.
	 **/
	public final boolean isReady() {
		synchronized (lock) {
			return !cancelled && started;
		}
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		
		WriteWorker that = (WriteWorker) obj;
		
		// Two jobs are equal when their cache file names match, whatever their handler or state.
		return that.cacheKey.fileName.equals(cacheKey.fileName);
	}
	
	@Override
	public final int hashCode() {
		return cacheKey.fileName.hashCode();
	}
	
}
