/*
 * Generic listener that receives each new state value, which must not be null.
 */
package callback;

import androidx.annotation.NonNull;

public interface StateCallback<StateT> {
  void onStateChanged(@NonNull StateT state);
}
