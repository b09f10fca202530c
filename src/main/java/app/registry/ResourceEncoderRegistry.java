package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

/** Contains all registered {@link ResourceEncoder}s that can write resource types. */
public class ResourceEncoderRegistry {
  private final List<EncoderEntry<?>> entries = new ArrayList<>();

  /**
   * Adds a new {@link ResourceEncoder} for the given type to the end of the list of existing encoders.
   */
  public synchronized <Z> void  register(
      @NonNull Class<Z> resourceClass, @NonNull ResourceEncoder<Z> encoder) {
    // Appended, so an earlier encoder for an assignable class is still returned first.
    entries.add(new EncoderEntry<>(resourceClass, encoder));
  }

  /**
   * Returns the first {@link ResourceEncoder} that can be used to write the given resource class,
   * or null if there is none.
   *
   * @param resourceClass The class that the returned encoder must be able to encode.
   * @param <Z> The type of the resource that will be encoded.
   */
  @Nullable
  @SuppressWarnings("unchecked")
  public synchronized <Z> ResourceEncoder<Z> get(@NonNull Class<Z> resourceClass) {
    // The first entry in registration order whose class is assignable from resourceClass wins. An
    // earlier supertype encoder shadows a later, specific one.
    for (int i = 0, size = entries.size(); i < size; i++) {
      EncoderEntry<?> entry = entries.get(i);
      if (entry.handles(resourceClass)) {
        return (ResourceEncoder<Z>) entry.encoder;
      }
    }

    // Null when no registered class is assignable from resourceClass.
    return null;
  }

  /** Contains an {@link ResourceEncoder} and the {@link Class} of resource it can write. */
  private static final class EncoderEntry<T> {
    private final Class<T> dataClass;
    final ResourceEncoder<T> encoder;

    EncoderEntry(@NonNull Class<T> dataClass, @NonNull ResourceEncoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    boolean handles(@NonNull Class<?> resourceClass) {
      return dataClass.isAssignableFrom(resourceClass);
    }
  }
}
