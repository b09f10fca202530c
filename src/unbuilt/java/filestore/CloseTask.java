/*
 * Runnable that closes its FileWriter when run; running it again has no further effect.
 */
package filestore;

public final class CloseTask implements Runnable {
    public final FileWriter writer;

    public CloseTask(FileWriter fileWriter) {
        this.writer = fileWriter;
    }

    @Override
    public final void run() {
        this.writer.close();
    }
}
