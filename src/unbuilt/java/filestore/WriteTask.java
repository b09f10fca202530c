/*
 * When run, saves zero bytes under the pending file name, creating or emptying that file; the
 * returned Result is discarded.
 */
package filestore;

public final class WriteTask implements Runnable {
    public final PendingWrite pending;

    public WriteTask(PendingWrite pendingWrite) {
        this.pending = pendingWrite;
    }

    @Override
    public final void run() {
        PendingWrite pendingWrite = this.pending;
        pendingWrite.directoryOwner.save(pendingWrite.fileName, new byte[0]);
    }
}
