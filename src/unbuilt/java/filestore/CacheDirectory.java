/*
 * Manages one subdirectory under a fixed folder inside a given parent and runs file operations in
 * it. Each operation reports its outcome as a Result or ValueResult instead of throwing.
 * initialize creates the directory with owner-only permissions if it is missing. deleteFile asks
 * fileExists first, so an absent file counts as success. save writes bytes to a synced temporary
 * file, renames it onto the target and makes the target readable by everyone. SecurityException,
 * and in save also IOException, become an ErrorInfo that carries the file path.
 */
package filestore;

import android.util.Log;

import config.LogConfig;

import result.Result;
import result.ValueResult;

import common.ErrorCode;
import common.ErrorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CacheDirectory {
    public final File directory;
    public final LogConfig logConfig;

    public CacheDirectory(File parent, String name, LogConfig logConfig) {
        // The path is parent, then the fixed folder, then name; the constructor only builds File
        // objects, and nothing is created on disk until initialize runs.
        File baseDirectory = new File(parent, "com.five_corp");
        this.directory = new File(baseDirectory, name);
        this.logConfig = logConfig;
    }

    /**
     * Returns success at once if the directory already exists, without checking or changing its
     * permissions. Otherwise it runs mkdirs, then owner-only read, write and execute; the first
     * call that returns false picks the error code, and the later calls are skipped.
     */
    public final Result initialize() {
        ErrorInfo error;
        try {
            if (!this.directory.exists()) {
                if (!this.directory.mkdirs()) {
                    ErrorCode code = ErrorCode.FIVE_DIRECTORY_INITIALIZE_MKDIRS_FAILED;
                    error = new ErrorInfo(code, "Data directory path: " + this.directory.getAbsolutePath(), null);
                } else if (!this.directory.setReadable(true, true)) {
                    ErrorCode code = ErrorCode.FIVE_DIRECTORY_INITIALIZE_SET_READABLE_FAILED;
                    error = new ErrorInfo(code, "Data directory path: " + this.directory.getAbsolutePath(), null);
                } else if (!this.directory.setWritable(true, true)) {
                    ErrorCode code = ErrorCode.FIVE_DIRECTORY_INITIALIZE_SET_WRITABLE_FAILED;
                    error = new ErrorInfo(code, "Data directory path: " + this.directory.getAbsolutePath(), null);
                } else if (!this.directory.setExecutable(true, true)) {
                    ErrorCode code = ErrorCode.FIVE_DIRECTORY_INITIALIZE_SET_EXECUTABLE_FAILED;
                    error = new ErrorInfo(code, "Data directory path: " + this.directory.getAbsolutePath(), null);
                } else {
                    return new Result(true, null);
                }
                // Reached only from the four failure branches, and each of them has set error.
                return new Result(false, error);
            }
            return new Result(true, null);
        } catch (SecurityException e) {
            ErrorCode code = ErrorCode.FIVE_DIRECTORY_INITIALIZE_SECURITY_EXCEPTION;
            error = new ErrorInfo(code, "Data directory path: " + this.directory.getAbsolutePath(), e);
            return new Result(false, error);
        }
    }

    /**
     * A name that does not exist succeeds without touching the disk. A failed existence check
     * passes its error through unchanged.
     */
    public final Result deleteFile(String name) {
        ValueResult exists = fileExists(name);
        if (!exists.success) {
            return new Result(false, exists.error);
        }
        if (!((Boolean) exists.value).booleanValue()) {
            return new Result(true, null);
        }
        File file = new File(this.directory, name);
        try {
            // delete returning false, for example on a non-empty directory, yields DELETE_FAILED;
            // a thrown SecurityException yields DELETE_EXCEPTION instead.
            if (file.delete()) {
                return new Result(true, null);
            }
            ErrorCode code = ErrorCode.FIVE_DIRECTORY_FILE_DELETE_FAILED;
            return new Result(false, new ErrorInfo(code, "File path: " + file.getAbsolutePath(), null));
        } catch (SecurityException e) {
            ErrorCode code = ErrorCode.FIVE_DIRECTORY_FILE_DELETE_EXCEPTION;
            return new Result(false, new ErrorInfo(code, "File path: " + file.getAbsolutePath(), e));
        }
    }

    // Writes to a temporary file first and then renames it onto the target.
    public final Result save(String name, byte[] data) {
        File file = new File(this.directory, name);
        FileOutputStream fileOutputStream = null;
        try {
            // The temp file is created in the same directory as the target, so renameTo moves it
            // within one directory.
            File tempFile = File.createTempFile("tmp", null, this.directory);
            fileOutputStream = new FileOutputStream(tempFile);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            // sync forces the written bytes to storage before the rename makes them visible under
            // the target name.
            fileOutputStream.getFD().sync();
            // On rename failure the stream is closed and RENAME_FAILED is returned.
            if (!tempFile.renameTo(file)) {
                ErrorCode code = ErrorCode.FIVE_DIRECTORY_SAVE_DATA_RENAME_FAILED;
                Result result = new Result(false, new ErrorInfo(code, "File path: " + file.getAbsolutePath(), null));
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    // A close failure is only turned into a stack trace string and never changes
                    // the returned Result.
                    Log.getStackTraceString(e);
                }
                return result;
            } else if (!file.setReadable(true, false)) {
                ErrorCode code = ErrorCode.FIVE_DIRECTORY_SAVE_DATA_SET_READABLE_FAILED;
                ErrorInfo error = new ErrorInfo(code, "File path: " + file.getAbsolutePath(), null);
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.getStackTraceString(e);
                }
                return new Result(false, error);
            } else {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.getStackTraceString(e);
                }
                return new Result(true, null);
            }
        } catch (SecurityException e) {
            ErrorCode code = ErrorCode.FIVE_DIRECTORY_SAVE_DATA_SECURITY_EXCEPTION;
            Result result = new Result(false, new ErrorInfo(code, "File path: " + file.getAbsolutePath(), e));
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeException) {
                    Log.getStackTraceString(closeException);
                }
            }
            return result;
        } catch (IOException e) {
            ErrorCode code = ErrorCode.FIVE_DIRECTORY_SAVE_DATA_IO_EXCEPTION;
            Result result = new Result(false, new ErrorInfo(code, "File path: " + file.getAbsolutePath(), e));
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeException) {
                    Log.getStackTraceString(closeException);
                }
            }
            return result;
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeException) {
                    Log.getStackTraceString(closeException);
                }
            }
            throw th;
        }
    }

    /**
     * Wraps a Boolean in a ValueResult; value is null only when exists threw SecurityException.
     */
    public final ValueResult fileExists(String name) {
        File file = new File(this.directory, name);
        try {
            return new ValueResult(true, null, Boolean.valueOf(file.exists()));
        } catch (SecurityException e) {
            ErrorCode code = ErrorCode.FIVE_DIRECTORY_FILE_EXISTS_EXCEPTION;
            return new ValueResult(false, new ErrorInfo(code, "File path: " + file.getAbsolutePath(), e), null);
        }
    }
}
