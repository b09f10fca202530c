package drm;

import androidx.media3.common.Format;

import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;

import android.os.Looper;

import androidx.annotation.Nullable;

/**
 * Manages a DRM session.
 */
@Deprecated
public interface DrmSessionManager {

  /** A manager that supports no DRM: content with DRM data gets a session in the error state. */
  DrmSessionManager DUMMY =
          new DrmSessionManager() {

            @Override
            public void setPlayer(Looper playbackLooper, PlayerId playerId) {}

            @Override
            @Nullable
            public DrmSession acquireSession(
                    @Nullable DrmSessionEventListener.DrmEventDispatcher eventDispatcher, Format format) {
              // No session when format.drmInitData is null. This matches getCryptoType returning 0 for the
              // same case.
              if (format.drmInitData == null) {
                return null;
              }
              // Every format with format.drmInitData set gets an already failed session carrying code 6001.
              return new FailedDrmSession(
                      new DrmSession.DrmSessionException(
                              new UnsupportedDrmException(1),
                              6001));
            }

            @Override
            public int getCryptoType(Format format) {
              return format.drmInitData != null ? 1 : 0;
            }
          };

  /**
   * Same instance as DUMMY.
   */
  @Deprecated DrmSessionManager DEFAULT = DUMMY;

  interface PreacquiredSessionReference {

    /**
     * Lets callers always call release on the result of preacquireSession, even when nothing was
     * preacquired.
     */
    PreacquiredSessionReference NO_OP = () -> {};

    void release();
  }

  default void prepare() {}

  default void release() {}

  void setPlayer(Looper playbackLooper, PlayerId playerId);

  default PreacquiredSessionReference preacquireSession(
          @Nullable DrmSessionEventListener.DrmEventDispatcher eventDispatcher, Format format) {
    return PreacquiredSessionReference.NO_OP;
  }

  int getCryptoType(Format format);

  @Nullable
  DrmSession acquireSession(
          @Nullable DrmSessionEventListener.DrmEventDispatcher eventDispatcher, Format format);
}
