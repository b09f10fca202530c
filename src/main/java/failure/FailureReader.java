/*
 * Static helper that asks a FailureSource to build its throwable and returns it.
 */
package failure;

public final class FailureReader {
  public static Throwable readThrowable(FailureSource failureSource) {
    return failureSource.createThrowable();
  }
}
