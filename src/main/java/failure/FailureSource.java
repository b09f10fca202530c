package failure;

/**
 * A conceptual source of some failure.
 */
public abstract class FailureSource {
  /**
   * Only subclasses can be created, so each source decides which throwable it makes.
   */
  protected FailureSource() {}
  protected abstract Throwable createThrowable();
}
