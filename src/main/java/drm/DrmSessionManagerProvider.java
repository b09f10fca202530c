package drm;

import androidx.media3.common.MediaItem;

/**
 * Provides a {@link DrmSessionManager} for media items.
 */
@Deprecated
public interface DrmSessionManagerProvider {

  /**
   * Returns a {@link DrmSessionManager} to use for the provided media item.
   */
  DrmSessionManager createDrmSessionManager(MediaItem mediaItem);
}
