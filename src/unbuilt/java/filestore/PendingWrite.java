/*
 * Pairs a CacheDirectory with a file name and log settings; a WriteTask and its WriteWorker share
 * one instance.
 */
package filestore;

import config.LogConfig;

public final class PendingWrite {
    public final CacheDirectory directoryOwner;
    public final String fileName;
    public final LogConfig logger;

    public PendingWrite(CacheDirectory cacheDirectory, String fileName, LogConfig logConfig) {
        this.directoryOwner = cacheDirectory;
        this.fileName = fileName;
        this.logger = logConfig;
    }
}
