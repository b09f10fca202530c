package drm;

import A6.A0_2;

/**
 * Provides a {@link DrmSessionManager} for media items.
 */
@Deprecated
public interface DrmSessionManagerProvider {

  /**
   * Returns a {@link DrmSessionManager} to use for the provided media item.
   */
  DrmSessionManager createDrmSessionManager(A0_2 mediaItem);
}
