package app.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.LoadPath;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class RegistryTest {
  private static <T> Encoder<T> encoder() {
    // It always succeeds; the registry tests compare encoders by identity only.
    return (data, file, options) -> true;
  }

  @SuppressWarnings("unchecked")
  private static <T, R> ResourceDecoder<T, R> decoder() {
    // It handles everything, and decode returns null, because only order and lookup are checked.
    return new ResourceDecoder<T, R>() {
      @Override public boolean handles(T source, com.bumptech.glide.load.Options options) { return true; }
      @Override public com.bumptech.glide.load.engine.Resource<R> decode(
          T source, int width, int height, com.bumptech.glide.load.Options options) { return null; }
    };
  }

  @Test
  public void encodersAreFoundBySupertypeAndTheEarliestWins() {
    EncoderRegistry registry = new EncoderRegistry();
    Encoder<CharSequence> general = encoder();
    // The CharSequence encoder is registered before the exact String one.
    registry.register(CharSequence.class, general);
    registry.register(String.class, encoder());
    // The earliest registration that fits wins, even over a later exact match.
    assertSame(general, registry.getEncoder(String.class));
    // An unrelated type gives null, not an exception.
    assertNull(registry.getEncoder(Integer.class));
  }

  @Test
  public void decodersFollowTheKeyOrderAndUnlistedKeysGoLast() {
    TranscoderRegistry registry = new TranscoderRegistry();
    ResourceDecoder<Object, String> a = decoder();
    ResourceDecoder<Object, String> b = decoder();
    registry.register("a", a, Object.class, String.class);
    registry.register("b", b, Object.class, String.class);
    // Only "b" is listed, so "a" falls in after it.
    registry.setKeyOrder(Collections.singletonList("b"));
    // Both match because Integer is an Object and String is a CharSequence.
    assertEquals(Arrays.asList(b, a), registry.getTranscoders(Integer.class, CharSequence.class));
    assertEquals(Collections.singletonList(String.class), registry.getTranscodeTypes(Integer.class, CharSequence.class));
    // String cannot be a Number, so nothing matches.
    assertTrue(registry.getTranscoders(Integer.class, Number.class).isEmpty());
  }

  @Test
  public void aCachedFailureIsToldApartFromAMiss() {
    LoadPathCache cache = new LoadPathCache();
    assertNull(cache.get(Object.class, String.class, String.class));
    // A null path stores a known failure.
    cache.put(Object.class, String.class, String.class, null);
    LoadPath<Object, String, String> failed = cache.get(Object.class, String.class, String.class);
    // A stored failure comes back as a non-null marker that isEmpty recognises. A plain null from
    // get means the pair was never looked up.
    assertTrue(cache.isEmpty(failed));
    assertFalse(cache.isEmpty(null));

    ClassListCache classes = new ClassListCache();
    assertNull(classes.get(Object.class, String.class, String.class));
    classes.put(Object.class, String.class, String.class, Collections.<Class<?>>singletonList(String.class));
    assertEquals(Collections.singletonList(String.class), classes.get(Object.class, String.class, String.class));
  }
}
