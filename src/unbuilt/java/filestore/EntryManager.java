/*
 * Keeps one WriteWorker per cache key, keyed by a digest of the key's path, and clears or prunes
 * the cache directory. A new worker gets a file name built from the path digest, a random hex part
 * and the path's extension. An empty-file save for that name is posted to a HandlerThread picked
 * round-robin from the pool, and the worker is stored in the map. getWorker and getWorkers take
 * the lock before calling getOrCreateWorker, and retain releases and removes entries whose digest
 * is not in a given set. resetDirectory initializes the directory and deletes its files, logging
 * each failure instead of stopping.
 */
package filestore;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import threading.ThreadPool;

import config.LogConfig;

import logging.Logger2;

import common.ErrorCode;
import common.ErrorInfo;
import common.StringDigest;

import model.CacheKey;

import result.Result;
import result.ValueResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import worker.WriteWorker;

public final class EntryManager {
    public final ExtensionMatcher extensionMatcher;
    public final DirectoryOwner directoryOwner;
    public final ThreadPool threadPool;
    public final LogConfig logConfig;
    /**
     * Guards workers and, when getOrCreateWorker is reached through getWorker or getWorkers, the
     * pool's round-robin index.
     */
    public final Object lock = new Object();
    /**
     * Maps digest strings to WriteWorker, so a CacheKey is looked up by digesting key.path rather
     * than by the key itself.
     */
    public final HashMap workers = new HashMap();

    public EntryManager(DirectoryOwner directory, ExtensionMatcher extensionMatcher, ThreadPool threadPool, LogConfig logConfig) {
        this.directoryOwner = directory;
        this.extensionMatcher = extensionMatcher;
        this.threadPool = threadPool;
        this.logConfig = logConfig;
    }

    // Ensures the directory exists and deletes every file in it.
    public final Result resetDirectory() {
        // A failed initialize is returned as is, so no listing or deletion is tried.
        Result initResult = this.directoryOwner.cacheDirectory.initialize();
        if (!initResult.success) {
            return initResult;
        }
        DirectoryOwner owner = this.directoryOwner;
        CacheDirectory cacheDirectory = owner.cacheDirectory;
        ValueResult listResult;
        try {
            // Only names are collected, so each deletion goes through deleteFile and its existence
            // check.
            File[] listFiles = cacheDirectory.directory.listFiles();
            ArrayList arrayList = new ArrayList();
            for (File file : listFiles) {
                arrayList.add(file.getName());
            }
            listResult = new ValueResult(true, null, arrayList);
        } catch (SecurityException e) {
            ErrorCode code = ErrorCode.FIVE_DIRECTORY_FILE_LIST_FILES_EXCEPTION;
            listResult = new ValueResult(false, new ErrorInfo(code, "Data directory path: " + cacheDirectory.directory.getAbsolutePath(), e), null);
        }
        if (!listResult.success) {
            return new Result(false, listResult.error);
        }
        // A file that fails to delete is logged at level 5 and skipped; the method still reports
        // success.
        for (String name : (List<String>) listResult.value) {
            Result deleteResult = owner.cacheDirectory.deleteFile(name);
            if (!deleteResult.success) {
                LogConfig config = this.logConfig;
                String message = deleteResult.error.describe();
                Logger2.log(5, null, message, config.logSink);
            }
        }
        return new Result(true, null);
    }

    /**
     * Maps each CacheKey in the list to its worker under a single lock hold, so every lookup sees
     * one consistent map. Duplicate keys map to the same worker.
     */
    public final HashMap getWorkers(ArrayList list) {
        HashMap hashMap;
        synchronized (this.lock) {
            hashMap = new HashMap();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                CacheKey key = (CacheKey) it.next();
                hashMap.put(key, getOrCreateWorker(key));
            }
        }
        return hashMap;
    }

    /**
     * Single-key form of getWorkers, holding the lock around getOrCreateWorker.
     */
    public final WriteWorker getWorker(CacheKey key) {
        WriteWorker worker;
        synchronized (this.lock) {
            worker = getOrCreateWorker(key);
        }
        return worker;
    }

    // Releases and drops every worker whose key is not in the given set.
    public final void retain(HashSet set) {
        // Digests are computed outside the lock with the same function getOrCreateWorker uses, so
        // they match the map's keys.
        HashSet digests = new HashSet();
        for (CacheKey key : (HashSet<CacheKey>) set) {
            Pattern pattern = ExtensionMatcher.EXTENSION_PATTERN;
            digests.add(StringDigest.digest(key.path));
        }
        synchronized (this.lock) {
            Iterator iterator = this.workers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (!digests.contains(entry.getKey())) {
                    ((WriteWorker) entry.getValue()).release();
                    // Removing through the iterator keeps the walk over the map valid.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Expects the caller to hold lock, as getWorker and getWorkers do, because it reads and writes
     * workers and the pool index without locking.
     */
    public final WriteWorker getOrCreateWorker(CacheKey key) {
        WriteWorker worker;
        String extension;
        Pattern pattern = ExtensionMatcher.EXTENSION_PATTERN;
        String digest = StringDigest.digest(key.path);
        WriteWorker existing = (WriteWorker) this.workers.get(digest);
        if (existing == null) {
            ExtensionMatcher matcherSource = this.extensionMatcher;
            // nextInt(1073741824) gives 0 to 2^30-1, formatted as eight uppercase hex digits with
            // leading zeros; for example, 255 becomes 000000FF.
            String format = String.format("%08X", new Object[]{Integer.valueOf(matcherSource.random.nextInt(1073741824))});
            // The random part means a worker created again for the same path will usually get a
            // different file name.
            String str = "res6=" + StringDigest.digest(key.path) + "=" + format;
            Matcher matcher = ExtensionMatcher.EXTENSION_PATTERN.matcher(key.path);
            // The pattern takes a dot and word characters at the very end of the path, so
            // 'a/b.mp4' gives '.mp4'. 'v.mp4?x=1' or a path with no dot gives no extension.
            if (!matcher.find()) {
                extension = "";
            } else {
                extension = matcher.group(1);
            }
            String fileName = str + extension;
            DirectoryOwner owner = this.directoryOwner;
            // When run on the chosen thread, the task saves an empty file under the new name.
            WriteTask writeTask = new WriteTask(new PendingWrite(owner.cacheDirectory, fileName, owner.cacheDirectory.logConfig));
            // Pick the next handler thread in round-robin order.
            ThreadPool pool = this.threadPool;
            Looper looper = null;
            // With three threads nextIndex goes 0, 1, 2; at 3 the else branch uses thread 0 and
            // sets the index to 1, so the cycle continues.
            if (pool.nextIndex < pool.threads.size()) {
                HandlerThread handlerThread = (HandlerThread) pool.threads.get(pool.nextIndex);
                pool.nextIndex++;
                looper = handlerThread.getLooper();
            } else if (!pool.threads.isEmpty()) {
                HandlerThread firstThread = (HandlerThread) pool.threads.get(0);
                pool.nextIndex = 1;
                looper = firstThread.getLooper();
            }
            // handler stays null only when the pool holds no threads.
            Handler handler = null;
            if (looper != null) {
                handler = new Handler(looper);
            }
            // Posting first puts the empty-file save ahead of anything posted later to this
            // handler.
            handler.post(writeTask);
            // The worker shares the task's PendingWrite, so both refer to the same file name.
            worker = new WriteWorker(handler, writeTask.pending);
            this.workers.put(digest, worker);
        } else {
            worker = existing;
        }
        return worker;
    }
}
