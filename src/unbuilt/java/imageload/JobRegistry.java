/*
 * Maps cache keys to write jobs using the caller's own map instance; active starts true.
 */
package imageload;

import java.util.HashMap;

import request.CacheKey;

public final class JobRegistry {
	public final HashMap<CacheKey, WriteWorker> jobs;
	public boolean active;
	
	public JobRegistry(HashMap<CacheKey, WriteWorker> jobs) {
		this.jobs = jobs;
		active = true;
	}
}
