package drm;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.decoder.CryptoConfig;

import java.util.Map;
import java.util.UUID;

/** A {@link DrmSession} that is in the error state from the start and stays there. */
@Deprecated
public final class FailedDrmSession implements DrmSession {

  private final DrmSessionException error;

  public FailedDrmSession(DrmSessionException error) {
    this.error = error;
  }

  /**
   * Nothing is held, so acquire and release have nothing to count or free.
   */
  @Override
  public void acquire(@Nullable DrmSessionEventListener.DrmEventDispatcher eventDispatcher) {}

  @Override
  public void release(@Nullable DrmSessionEventListener.DrmEventDispatcher eventDispatcher) {}

  @Override
  public DrmSessionException getError() {
    return error;
  }

  @Override
  public int getState() {
    // Always the error state, so a player reads getError() instead of using the session.
    return androidx.media3.exoplayer.drm.DrmSession.STATE_ERROR;
  }

  @Override
  @Nullable
  public CryptoConfig getMediaCrypto() {
    // No crypto config and, below, no key status: no keys were ever loaded.
    return null;
  }

  @Override
  public boolean requiresSecureDecoder(String mimeType) {
    return false;
  }

  @Override
  @Nullable
  public Map<String, String> queryKeyStatus() {
    return null;
  }

  @Override
  public UUID getSchemeUuid() {
    // UUID_NIL: the session is tied to no DRM scheme.
    return C.UUID_NIL;
  }
}
