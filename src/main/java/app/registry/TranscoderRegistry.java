package app.registry;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Contains all registered {@link ResourceDecoder}s, grouped by name in priority order. */
public class TranscoderRegistry {
  /**
   * keys fixes the order in which groups are searched. entries holds each group's decoders in
   * registration order.
   */
  private final List<String> keys = new ArrayList<>();
  private final Map<String, List<TranscoderEntry<?, ?>>> entries = new HashMap<>();

  @NonNull
  private synchronized List<TranscoderEntry<?, ?>> getOrCreateEntries(@NonNull String key) {
    // A new name goes to the end, so groups keep first-registration order until setKeyOrder
    // changes it.
    if (!keys.contains(key)) {
      keys.add(key);
    }

    List<TranscoderEntry<?, ?>> transcoders = entries.get(key);
    if (transcoders == null) {
      transcoders = new ArrayList<>();
      entries.put(key, transcoders);
    }

    return transcoders;
  }

  /**
   * Registers a new {@link ResourceDecoder} under the given name for decoding from the given
   * {@code dataClass} to the given {@code transcodeClass}.
   *
   * @param registeredName The name of the group this decoder is added to.
   * @param transcoder The decoder to add.
   * @param dataClass The class of data to be decoded.
   * @param <T> The type of data to decode.
   * @param <R> The type of decoded resource.
   */
  public synchronized <T, R> void register(
      @NonNull String registeredName,
      @NonNull ResourceDecoder<T, R> transcoder,
      @NonNull Class<T> dataClass,
      @NonNull Class<R> transcodeClass) {
    List<TranscoderEntry<?, ?>> transcoders = getOrCreateEntries(registeredName);
    transcoders.add(new TranscoderEntry<>(dataClass, transcodeClass, transcoder));
  }

  /**
   * Returns a list of matching {@link ResourceDecoder}s previously registered via
   * {@link #register(String, ResourceDecoder, Class, Class)}, in key order.
   *
   * @param dataClass The data class that can be converted into the given resource class.
   * @param transcodeClass The resource class that data class can be converted into.
   */
  @NonNull
  public synchronized <T, R> List<ResourceDecoder<T, R>> getTranscoders(
      @NonNull Class<T> dataClass, @NonNull Class<R> transcodeClass) {
    List<ResourceDecoder<T, R>> result = new ArrayList<>();
    // Results come group by group in keys order, then in registration order within a group.
    for (String key : keys) {
      List<TranscoderEntry<?, ?>> transcoders = entries.get(key);
      // A name added by setKeyOrder that was never registered has no group yet.
      if (transcoders == null) {
        continue;
      }
      for (TranscoderEntry<?, ?> entry : transcoders) {
        if (entry.matches(dataClass, transcodeClass)) {
          @SuppressWarnings("unchecked") // Checked by type arguments and constructor.
          TranscoderEntry<T, R> typedEntry = (TranscoderEntry<T, R>) entry;
          result.add(typedEntry.transcoder);
        }
      }
    }

    return result;
  }

  /**
   * Returns the distinct registered resource classes that the given data class can be converted
   * into and that are assignable to the requested class.
   *
   * @param dataClass The data class that can be converted into the given resource class.
   * @param transcodeClass The resource class that data class can be converted into.
   */
  @NonNull
  public synchronized <T, R> List<Class<R>> getTranscodeTypes(
      @NonNull Class<T> dataClass, @NonNull Class<R> transcodeClass) {
    List<Class<R>> result = new ArrayList<>();
    for (String key : keys) {
      List<TranscoderEntry<?, ?>> transcoders = entries.get(key);
      if (transcoders == null) {
        continue;
      }
      for (TranscoderEntry<?, ?> entry : transcoders) {
        if (entry.matches(dataClass, transcodeClass)) {
          @SuppressWarnings("unchecked") // Checked by type arguments and constructor.
          Class<R> entryClass = (Class<R>) entry.transcodeClass;
          // Keeps each class once, at the position where it was first found.
          if (!result.contains(entryClass)) {
            result.add(entryClass);
          }
        }
      }
    }
    return result;
  }

  /**
   * Listed names come first in the given order, then any other previous names in their old order.
   * For example, [a, b, c] with setKeyOrder([c]) gives [c, a, b].
   */
  public synchronized void setKeyOrder(@NonNull List<String> keysInOrder) {
    List<String> previousKeysInOrder = new ArrayList<>(keys);
    // May pass a subset of previously registered keys.
    keys.clear();
    for (String key : keysInOrder) {
      keys.add(key);
    }
    for (String previousKey : previousKeysInOrder) {
      if (!keysInOrder.contains(previousKey)) {
        keys.add(previousKey);
      }
    }
  }

  private static class TranscoderEntry<T, R> {
    private final Class<T> dataClass;
    final Class<R> transcodeClass;
    final ResourceDecoder<T, R> transcoder;

    public TranscoderEntry(
        @NonNull Class<T> dataClass,
        @NonNull Class<R> transcodeClass,
        ResourceDecoder<T, R> transcoder) {
      this.dataClass = dataClass;
      this.transcodeClass = transcodeClass;
      this.transcoder = transcoder;
    }

    /**
     * The data side needs the registered data class to be a supertype of the request. The output
     * side needs the requested class to be a supertype of the registered one. For example, an
     * Object→String entry matches a request for (Integer, CharSequence).
     */
    public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> transcodeClass) {
      return this.dataClass.isAssignableFrom(dataClass)
          && transcodeClass.isAssignableFrom(this.transcodeClass);
    }
  }
}
