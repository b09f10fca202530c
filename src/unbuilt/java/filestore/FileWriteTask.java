/*
 * Appends one chunk of bytes through a FileWriter's stream and opens that stream on first use. The
 * first run opens the file in append mode, stores the stream in the writer and truncates the file
 * to the writer's id. Later runs reuse that stream and add after the earlier chunks. A failure to
 * get the stream or to write is reported to the writer's listener, and then the writer is closed.
 * Tasks that run after that fail with the already-closed error.
 */
package filestore;

import common.ErrorCode;
import common.ErrorInfo;

import result.ValueResult;

import listener.ErrorListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileWriteTask implements Runnable {
    public final byte[] data;
    /**
     * Only data[0] through data[length-1] are written.
     */
    public final int length;
    public final FileWriter writer;

    public FileWriteTask(FileWriter fileWriter, byte[] data, int length) {
        this.writer = fileWriter;
        this.data = data;
        this.length = length;
    }

    @Override
    public final void run() {
        ValueResult valueResult;
        ValueResult openResult;
        ValueResult streamResult;
        FileWriter fileWriter = this.writer;
        // An open stream is reused. closed matters only when no stream is held, and close always
        // leaves stream null, so a closed writer falls into the next branch.
        if (fileWriter.stream != null) {
            valueResult = new ValueResult(true, null, fileWriter.stream);
        } else if (fileWriter.closed) {
            ErrorCode code = ErrorCode.FILE_WRITER_ALREADY_CLOSED;
            valueResult = new ValueResult(false, new ErrorInfo(code, null, null), null);
        } else {
            CacheDirectory cacheDirectory = fileWriter.directory;
            String fileName = fileWriter.fileName;
            try {
                // Append mode plus truncate to id keeps the first id bytes of an existing file and
                // writes after them: id 0 empties the file, and id 100 keeps bytes 0 to 99. A
                // shorter file is left as is.
                FileOutputStream fileOutputStream = new FileOutputStream(new File(cacheDirectory.directory, fileName), true);
                openResult = new ValueResult(true, null, fileOutputStream);
            } catch (FileNotFoundException e) {
                ErrorCode code = ErrorCode.FIVE_DIRECTORY_OPEN_OUTPUT_STREAM_FILE_NOT_FOUND;
                openResult = new ValueResult(false, new ErrorInfo(code, null, e), null);
            }
            if (!openResult.success) {
                streamResult = new ValueResult(false, openResult.error, null);
            } else {
                FileOutputStream openedStream = (FileOutputStream) openResult.value;
                // The stream is stored before truncating, so if truncate fails the close below
                // still releases it.
                fileWriter.stream = openedStream;
                try {
                    openedStream.getChannel().truncate(fileWriter.id);
                    streamResult = new ValueResult(true, null, fileWriter.stream);
                } catch (IOException e) {
                    ErrorCode code = ErrorCode.FILE_WRITER_FILE_OUTPUT_STREAM_TRUNCATE_ERROR;
                    streamResult = new ValueResult(false, new ErrorInfo(code, null, e), null);
                }
            }
            valueResult = streamResult;
        }
        // The error is reported first and the writer is closed after.
        if (!valueResult.success) {
            FileWriter failedWriter = this.writer;
            ErrorInfo error = valueResult.error;
            failedWriter.listener.onError(error);
            failedWriter.close();
            return;
        }
        FileOutputStream outputStream = (FileOutputStream) valueResult.value;
        try {
            outputStream.write(this.data, 0, this.length);
        } catch (IOException e) {
            FileWriter failedWriter = this.writer;
            ErrorCode code = ErrorCode.FILE_WRITER_FILE_OUTPUT_STREAM_WRITE_ERROR;
            // This error is reported without the IOException attached as its cause.
            failedWriter.listener.onError(new ErrorInfo(code, null, null));
            failedWriter.close();
            return;
        }
        ErrorListener listener = this.writer.listener;
    }
}
