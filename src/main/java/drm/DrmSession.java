package drm;

import androidx.media3.decoder.CryptoConfig;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/** A DRM session. */
@Deprecated
public interface DrmSession {

  /**
   * Acquires {@code newSession} and then releases {@code previousSession}, unless both are the same
   * session.
   */
  static void replaceSession(
      @Nullable DrmSession previousSession, @Nullable DrmSession newSession) {
    // Identity comparison: passing the same instance twice does nothing, so its acquire count is
    // left unchanged.
    if (previousSession != newSession) {
      if (newSession != null) {
        // The new session is acquired before the old one is released, so at no point is neither
        // held. No event dispatcher is passed to either call.
        newSession.acquire(null);
      }
      if (previousSession != null) {
        previousSession.release(null);
      }
    }
  }

  /** Thrown when a DRM session error occurs. */
  class DrmSessionException extends IOException {

    /** The error code to report for this DRM error. */
    public final int errorCode;

    /**
     * The error code is stored alongside the cause so callers can report it without inspecting the
     * cause.
     */
    public DrmSessionException(Throwable cause, int errorCode) {
      super(cause);
      this.errorCode = errorCode;
    }
  }

  /**
   * Acquires the session.
   *
   * @param eventDispatcher The dispatcher used to distribute events, or null.
   */
  void acquire(@Nullable DrmSessionEventListener.DrmEventDispatcher eventDispatcher);

  /**
   * Releases the session.
   *
   * @param eventDispatcher The dispatcher used to distribute events, or null.
   */
  void release(@Nullable DrmSessionEventListener.DrmEventDispatcher eventDispatcher);

  /** Returns whether this instance is a placeholder. */
  default boolean isPlaceholder() {
    // Only implementations that override this report themselves as placeholders.
    return false;
  }

  /**
   * If the session is in the error state, returns the cause of the error. Null is returned
   * otherwise.
   */
  @Nullable
  DrmSessionException getError();

  /** Returns the current state of the session. */
  int getState();
  /** Returns the media crypto of the session, if any. */
  @Nullable
  CryptoConfig getMediaCrypto();

  /** Returns whether the session requires secure decoders for the given MIME type. */
  boolean requiresSecureDecoder(String mimeType);

  /**
   * Returns key status information for the session, or null if this information is not available.
   */
  @Nullable
  Map<String, String> queryKeyStatus();

  /** Returns the UUID of the session's DRM scheme. */
  UUID getSchemeUuid();
}
