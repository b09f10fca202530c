/*
 * Pairs an entry store with a fresh observer list created at construction; it holds state only.
 */
package imageload;

import filestore.EntryManager;

import util.ObserverList;

public final class CacheEntryHolder {
	public final EntryManager store;
	public final ObserverList listeners;
	
	public CacheEntryHolder(EntryManager store) {
		this.store = store;
		listeners = new ObserverList();
	}
}
