/*
 * Collects image header parsers in the order they are added.
 */
package app.registry;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

public final class ImageHeaderParserRegistry {
  private final List<ImageHeaderParser> parsers = new ArrayList<>();

  public synchronized void add(@NonNull ImageHeaderParser parser) {
    parsers.add(parser);
  }

  @NonNull
  public synchronized List<ImageHeaderParser> getParsers() {
    // Hands out the backing list itself, so parsers added later show up in it.
    return parsers;
  }
}
