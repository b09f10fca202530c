package drm;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.drm.KeysExpiredException;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;

import androidx.annotation.Nullable;

/**
 * Maps DRM exceptions to error codes.
 */
@Deprecated
public final class DrmErrorMapper {

  /**
   * Returns an error code for the given exception, depending on the OS level.
   *
   * @param exception The exception being thrown.
   * @param manager Identifies where the exception was raised (1, 2 or 3).
   * @return The remapped error code.
   */
  public static int getErrorCode(Exception exception, int manager) {
    // Check state exceptions
    if (Util.SDK_INT >= 21
        && MediaDrmStateChecker.isMediaDrmStateException(exception)) {
      // Checks run in a fixed order and the first match wins. A state exception is never mapped by
      // the later type or manager checks.
      return MediaDrmStateChecker.getDiagnosticCode(exception);
    }

    // Check reset exceptions
    if (Util.SDK_INT >= 23
        && MediaDrmResetChecker.isMediaDrmResetException(exception)) {
      return 6006;
    }

    // Check permission exceptions
    if (Util.SDK_INT >= 18) {
      if (DeniedByServerChecker.isNotProvisionedException(exception)) {
        return 6002;
      }

      if (DeniedByServerChecker.isDeniedByServerException(exception)) {
        return 6007;
      }
    }

    // Check other drm related exceptions
    if (exception instanceof UnsupportedDrmException) {
      // Same code that DrmSessionManager.DUMMY attaches to its failed sessions.
      return 6001;
    } else if (exception instanceof androidx.media3.exoplayer.drm.DefaultDrmSessionManager.MissingSchemeDataException) {
      return 6003;
    } else if (exception instanceof KeysExpiredException) {
      return 6008;
    }

    // Check generic errors
    switch (manager) {
      // Reached only when no specific type matched. The code then depends on which manager raised
      // the exception.
      case 1:
        return 6006;
      case 2:
        return 6004;
      case 3:
        return 6002;
      // Any manager value other than 1, 2 or 3 throws instead of returning a code.
      default:
        throw new IllegalArgumentException();
    }
  }

  private static final class MediaDrmStateChecker {
    public static boolean isMediaDrmStateException(@Nullable Throwable throwable) {
      return throwable instanceof MediaDrm.MediaDrmStateException;
    }

    // Derives the error code from the exception's diagnostic info.
    public static int getDiagnosticCode(Throwable throwable) {
      MediaDrm.MediaDrmStateException mediaDrmStateException =
          (MediaDrm.MediaDrmStateException) throwable;

      // The code comes from the exception's diagnostic info rather than being a fixed value, so it
      // varies between exceptions.
      return Util.getErrorCodeForMediaDrmErrorCode(
          Util.getErrorCodeFromPlatformDiagnosticsInfo(
              mediaDrmStateException.getDiagnosticInfo()));
    }
  }

  private static final class MediaDrmResetChecker {
    public static boolean isMediaDrmResetException(@Nullable Throwable throwable) {
      return throwable instanceof MediaDrmResetException;
    }
  }

  private static final class DeniedByServerChecker {
    public static boolean isDeniedByServerException(@Nullable Throwable throwable) {
      return throwable instanceof DeniedByServerException;
    }

    public static boolean isNotProvisionedException(@Nullable Throwable throwable) {
      return throwable instanceof NotProvisionedException;
    }
  }
}
