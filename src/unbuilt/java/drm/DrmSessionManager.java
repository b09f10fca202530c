package drm;

import A6.s0_2;

import B6.t0_2;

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
            public void setPlayer(Looper playbackLooper, t0_2 playerId) {}

            @Override
            @Nullable
            public DrmSession acquireSession(
                    @Nullable DrmSessionEventListener.DrmEventDispatcher eventDispatcher, s0_2 format) {
              // No session when format.o is null. This matches getCryptoType returning 0 for the
              // same case.
              if (format.o == null) {
                return null;
              }
              // Every format with format.o set gets an already failed session carrying code 6001.
              return new FailedDrmSession(
                      new DrmSession.DrmSessionException(
                              new UnsupportedDrmSchemeException(1),
                              6001));
            }

            @Override
            public int getCryptoType(s0_2 format) {
              return format.o != null ? 1 : 0;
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

  void setPlayer(Looper playbackLooper, t0_2 playerId);

  default PreacquiredSessionReference preacquireSession(
          @Nullable DrmSessionEventListener.DrmEventDispatcher eventDispatcher, s0_2 format) {
    return PreacquiredSessionReference.NO_OP;
  }

  int getCryptoType(s0_2 format);

  @Nullable
  DrmSession acquireSession(
          @Nullable DrmSessionEventListener.DrmEventDispatcher eventDispatcher, s0_2 format);
}
