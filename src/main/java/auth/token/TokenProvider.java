package auth.token;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

/**
 * Provides access to the token of the current user.
 */
@KeepForSdk
public interface TokenProvider {
  /**
   * Fetches the token for the current user.
   *
   * @return a task with the token
   */
  @NonNull
  @KeepForSdk
  Task<String> fetchToken();

  /**
   * Returns the token, or null if none is available.
   */
  @Nullable
  @KeepForSdk
  String getToken();

  /**
   * Adds a {@link TokenListener} to the {@link TokenProvider}.
   */
  @KeepForSdk
  void addListener(TokenListener tokenListener);

  /**
   * Listener registered through {@link #addListener}.
   */
  @KeepForSdk
  interface TokenListener {

  }
}
