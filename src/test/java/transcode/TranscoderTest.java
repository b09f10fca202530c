package transcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranscoderTest {
  @Test
  public void registryPicksUnitThenFirstMatchAndThrowsWhenNoneMatches() {
    TranscoderRegistry registry = new TranscoderRegistry();
    // With nothing registered, a source that is already the target type gets the unit transcoder.
    assertSame(UnitTranscoder.get(), registry.getTranscoder(BitmapDrawable.class, Drawable.class));
    BitmapBytesTranscoder first = new BitmapBytesTranscoder();
    registry.register(Bitmap.class, byte[].class, first);
    // A second registration for the same pair does not replace the first. Lookup returns the
    // earliest one.
    registry.register(Bitmap.class, byte[].class, new BitmapBytesTranscoder());
    assertSame(first, registry.getTranscoder(Bitmap.class, byte[].class));
    // byte[] is listed once, although two transcoders are registered for the pair.
    assertEquals(
        Collections.singletonList(byte[].class), registry.getTranscodeClasses(Bitmap.class, byte[].class));
    // Nothing is registered for this pair and a Drawable is not a byte[], so lookup throws instead
    // of returning null.
    assertThrows(
        IllegalArgumentException.class, () -> registry.getTranscoder(Drawable.class, byte[].class));
  }

  @Test
  public void bitmapDrawablesAreCompressedToBytes() {
    // The unequal sides (4 by 3) let the decoded size show that the width and height survive the
    // PNG round trip.
    Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
    BitmapDrawable drawable = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    DrawableBytesTranscoder transcoder =
        new DrawableBytesTranscoder(
            new BitmapPoolAdapter(),
            new BitmapBytesTranscoder(Bitmap.CompressFormat.PNG, 100),
            new GifBytesTranscoder());
    byte[] png = transcoder.transcode(new SimpleResource<Drawable>(drawable), new Options()).get();
    Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
    assertEquals(4, decoded.getWidth());
    assertEquals(3, decoded.getHeight());
    // A ColorDrawable gives no bytes: transcode returns null, not a resource.
    assertNull(transcoder.transcode(new SimpleResource<Drawable>(new ColorDrawable()), new Options()));
  }
}
