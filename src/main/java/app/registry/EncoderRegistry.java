/*
 * Keeps encoders in registration order and hands back the first one whose registered data class
 * accepts the requested class. Both methods lock on the registry, so registration and lookup can
 * be called from different threads.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据编码器注册表
 *
 */
public class EncoderRegistry {
  private final List<EncoderEntry<?>> entries = new ArrayList<>();

  /**
   * 将给定的 {@link Encoder} 添加到注册表中，以便编码给定的数据类型
   *
   * @param dataClass 要编码的数据类
   * @param encoder   用于编码数据的编码器
   * @param <T>       泛型类型
   */
  public synchronized <T> void register(
      @NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
    entries.add(new EncoderEntry<>(dataClass, encoder));
  }

  /**
   * 返回一个能够编码给定数据类的 {@link Encoder}
   *
   * @param dataClass 要编码数据的类
   * @param <T>       泛型类型
   */
  @Nullable
  public synchronized <T> Encoder<T> getEncoder(@NonNull Class<T> dataClass) {
    // Scanning in list order makes earlier registrations win: if encoders for Object and then for
    // String are registered, a String request gets the Object encoder. Null is returned when no
    // entry matches.
    for (EncoderEntry<?> entry : entries) {
      if (entry.handles(dataClass)) {
        // 转换安全性由传递到注册方法的类型和方法的泛型类型来保证
        @SuppressWarnings("unchecked")
        Encoder<T> result = (Encoder<T>) entry.encoder;
        return result;
      }
    }

    return null;
  }

  private static final class EncoderEntry<T> {
    private final Class<T> dataClass;
    final Encoder<T> encoder;

    EncoderEntry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    boolean handles(@NonNull Class<?> dataClass) {
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
