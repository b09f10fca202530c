package app.registry;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import transcode.UnitTranscoder;

import com.bumptech.glide.util.MultiClassKey;

/**
 * A simple cache for known load path and null load path failures for load paths for the given parameter
 * combinations.
 */
public class LoadPathCache {
  /**
   * One spare lookup key that get() reuses instead of allocating a new one. getAndSet(null) hands
   * it to only one thread at a time.
   */
  private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
  private final androidx.collection.ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache =
      new androidx.collection.ArrayMap<>();
  // Useful for disambiguating between cases where we've actually cached something
  // and cases where null just indicates a cache miss.
  @SuppressWarnings({"rawtypes", "unchecked"})
  private static final LoadPath<?, ?, ?> EMPTY_LOAD_PATH =
      new LoadPath(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new DecodePath<>(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.<ResourceDecoder<Object, Object>>emptyList(),
                  new UnitTranscoder<Object>(),
                  null)),
          null);

  private MultiClassKey getKey(
      Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
    // A concurrent caller finds null here and builds its own key, so two threads never mutate the
    // same key.
    MultiClassKey key = keyRef.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }

  /**
   * Returns the cached {@link LoadPath} for the given parameters or null if nothing is cached.
   *
   * @param dataClass           The registered class of the data to decode.
   * @param resourceClass       The registered class the decoded data should be decoded into.
   * @param transcodeClass      The registered class the decoded resource should be transcoded into.
   * @param <Data>              The type of the data that will be decoded.
   * @param <TResource> The type of the resource that will be decoded.
   * @param <Transcode>         The type of the resource that will be transcoded.
   */
  @Nullable
  @SuppressWarnings("unchecked")
  public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
      Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
    MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);
    final LoadPath<Data, TResource, Transcode> result;
    // All reads and writes of cache happen under its own lock.
    synchronized (cache) {
      result = (LoadPath<Data, TResource, Transcode>) cache.get(key);
    }
    // The key goes back for reuse only after the lookup, because another get() would otherwise
    // overwrite it mid-lookup.
    keyRef.set(key);
    return result;
  }

  public boolean isEmpty(@Nullable LoadPath<?, ?, ?> result) {
    // True only for the failure marker stored by put(null). A null result is a cache miss, not
    // empty.
    return EMPTY_LOAD_PATH.equals(result);
  }

  /**
   * Caches the given {@link LoadPath} for the given parameters, or the empty marker if it is null.
   *
   * @param dataClass           The registered class of the data to decode.
   * @param resourceClass       The registered class the decoded data should be decoded into.
   * @param transcodeClass      The registered class the decoded resource should be transcoded into.
   */
  public void put(
      Class<?> dataClass,
      Class<?> resourceClass,
      Class<?> transcodeClass,
      @Nullable LoadPath<?, ?, ?> result) {
    synchronized (cache) {
      // Stores a fresh key, never the reusable one, because get() keeps mutating that one. A null
      // result becomes EMPTY_LOAD_PATH so a known failure can be told apart from a miss.
      cache.put(
          new MultiClassKey(dataClass, resourceClass, transcodeClass),
          result == null ? EMPTY_LOAD_PATH : result);
    }
  }
}
