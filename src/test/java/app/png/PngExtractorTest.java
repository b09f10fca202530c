package app.png;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.ExtractorInput;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import org.junit.Test;

public class PngExtractorTest {
  /**
   * Ints let values above 0x7F be written without casts; (byte) keeps the low 8 bits, so 0x89
   * becomes -119.
   */
  private static ExtractorInput input(int... bytes) {
    byte[] data = new byte[bytes.length];
    for (int i = 0; i < bytes.length; i++) data[i] = (byte) bytes[i];
    ByteArrayInputStream stream = new ByteArrayInputStream(data);
    return new DefaultExtractorInput(stream::read, 0, data.length);
  }

  @Test
  public void onlyThePngSignatureIsRecognised() throws IOException {
    // Only four bytes are given, so sniff has to decide from them alone.
    assertTrue(new PngExtractor().sniff(input(0x89, 0x50, 0x4E, 0x47)));
    assertFalse(new PngExtractor().sniff(input(0xFF, 0xD8, 0xFF, 0xE0)));
  }
}
