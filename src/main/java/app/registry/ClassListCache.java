package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

/**
 * A threadsafe class that caches {@link List}s for given sets of classes.
 */
public class ClassListCache {
  // The lookup key is reused between calls to avoid allocating a new one each time.
  private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
  private final androidx.collection.ArrayMap<MultiClassKey, List<Class<?>>> cache =
      new androidx.collection.ArrayMap<>();

  /**
   * Returns the list of classes for the given set of classes or null if no set has been associated
   * with these classes.
   */
  @Nullable
  public List<Class<?>> get(
      @NonNull Class<?> modelClass, @NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass) {
    // Reuses the spare key if no other thread holds it. Otherwise, and on the first call, a new
    // one is allocated.
    MultiClassKey key = keyRef.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey(modelClass, resourceClass, transcodeClass);
    } else {
      key.set(modelClass, resourceClass, transcodeClass);
    }
    final List<Class<?>> result;
    synchronized (cache) {
      result = cache.get(key);
    }
    // Handed back only after the lookup, so no other thread mutates it while it is in use.
    keyRef.set(key);
    return result;
  }

  /**
   * Caches the given list of classes.
   *
   * @param modelClass The first class of the set.
   * @param resourceClass The second class of the set.
   * @param transcodeClass The third class of the set.
   * @param classes The list of classes for the given set of classes.
   */
  public void put(
      @NonNull Class<?> modelClass,
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> transcodeClass,
      @NonNull List<Class<?>> classes) {
    synchronized (cache) {
      // A new key is stored because the reusable one keeps changing after this call.
      cache.put(new MultiClassKey(modelClass, resourceClass, transcodeClass), classes);
    }
  }
}
