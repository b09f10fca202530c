/*
 * Bundles the shared cache state with the log sink given at construction; it holds them and adds
 * no behavior of its own.
 */
package imageload;

import tracking.ImageTracker;

import logging.LogCallback;
import logging.LogSink;

public final class ImageEngine implements LogCallback {
	public final CacheEntryHolder state;
	public final LogSink config;
	
	static {
		ImageEngine.class.toString();
	}
	
	public ImageEngine(CacheEntryHolder state, LogSink config, ImageTracker imageTracker) {
		this.state = state;
		this.config = config;
	}
}
