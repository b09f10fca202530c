/*
 * Creates an image view for a cache key and fills it asynchronously. requestBitmap finds the key's
 * job and, under the job lock, either reports a cancelled job or reuses or creates the job's
 * single CachedBitmapRequest. Errors reach callbacks through posts to the main-thread handler.
 */
package imageload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import error.ErrorCode;
import error.ErrorInfo;

import request.CacheKey;

import util.ValueResult;

public final class ImageLoader {
	public final JobRegistry jobs;
	public final Handler handler = new Handler(Looper.getMainLooper());
	
	public ImageLoader(JobRegistry jobs) {
		this.jobs = jobs;
	}
	
	public final ImageLoaderView load(Context context, CacheKey key) {
		ImageLoaderView view = new ImageLoaderView(context, this, key);
		ViewBitmapCallback callback = new ViewBitmapCallback(view);
		view.manager.requestBitmap(view.key, callback);
		return view;
	}
	
	public final void requestBitmap(CacheKey key, ImageCallback callback) {
		// A key with no registered job is reported as a missing local cache file.
		WriteWorker job = jobs.jobs.get(key);
		if (job == null)
			handler.post(new NotifyErrorTask(callback));
		else {
			String url = key.url;
			Handler handler = this.handler;
			ValueResult result;
			synchronized (job.lock) {
				if (job.cancelled) {
					ErrorInfo errorInfo = new ErrorInfo(
							ErrorCode.LOCAL_CACHE_FILE_GET_IMAGE_RESOURCE_CACHE_ALREADY_DELETED, null, null);
					result = new ValueResult(false, errorInfo, null);
				}
				else {
					// Creating the fetcher under the job lock makes concurrent callers share one
					// request per job.
					if (job.fetcher == null) {
						job.fetcher = new CachedBitmapRequest(job, url, handler);
					}
					result = new ValueResult(true, null, job.fetcher);
				}
			}
			if (!result.success)
				this.handler.post(new NotifyResultTask(callback, result));
			else {
				CachedBitmapRequest fetcher = (CachedBitmapRequest) result.value;
				fetcher.addCallback(callback);
			}
		}
	}
}
