/*
 * Holds the state for writing one file in a CacheDirectory: the file name, the id used as the
 * truncate length, the handler and error listener, and a stream that opens on first use. close can
 * be called more than once. It marks the writer closed, closes any open stream and logs a close
 * failure instead of throwing.
 */
package filestore;

import android.os.Handler;
import android.util.Log;

import config.LogConfig;

import logging.Logger2;

import listener.ErrorListener;

import java.io.FileOutputStream;
import java.io.IOException;

public final class FileWriter {
    public final CacheDirectory directory;
    public final ErrorListener listener;
    public final Handler handler;
    public final LogConfig logger;
    public final int id;
    public final String fileName;
    /**
     * Null until the first FileWriteTask opens it, and null again after close.
     */
    public FileOutputStream stream;
    public boolean closed;

    public FileWriter(int id, String fileName, CacheDirectory directory, Handler handler, ErrorListener listener, LogConfig logConfig) {
        this.id = id;
        this.fileName = fileName;
        this.directory = directory;
        this.handler = handler;
        this.listener = listener;
        this.logger = logConfig;
        this.closed = false;
        this.stream = null;
    }

    public final void close() {
        // closed is set before the stream is closed, so a second call returns at once even if the
        // first close failed.
        if (!this.closed) {
            this.closed = true;
            FileOutputStream fileOutputStream = this.stream;
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogConfig config = this.logger;
                    Logger2.log(6, null, e + " - " + Log.getStackTraceString(e), config.logSink);
                }
                this.stream = null;
            }
        }
    }
}
