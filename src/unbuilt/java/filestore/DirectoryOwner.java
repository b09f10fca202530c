/*
 * Owns the CacheDirectory built from parent, name and log settings; nothing is created on disk
 * here.
 */
package filestore;

import config.LogConfig;

import java.io.File;

public final class DirectoryOwner {
    public final CacheDirectory cacheDirectory;

    public DirectoryOwner(File file, String name, LogConfig logConfig) {
        this.cacheDirectory = new CacheDirectory(file, name, logConfig);
    }
}
