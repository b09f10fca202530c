/*
 * Pairs a cache key with a size as a plain immutable value.
 */
package imageload;

import cache.CacheKey;

public final class SizedCacheKey {
	public final CacheKey key;
	public final long size;
	
	public SizedCacheKey(CacheKey key, long size) {
		this.key = key;
		this.size = size;
	}
}
