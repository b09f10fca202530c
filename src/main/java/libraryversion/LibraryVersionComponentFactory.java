/*
 * Creates container components that add LibraryVersion entries to the set LibraryVersionComponent
 * consumes. One kind carries a fixed version; the other reads its version from the required
 * Context when the container builds it.
 */
package libraryversion;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponentFactory {

  public static Component<?> createVersionComponent(String frameworkName, String version) {
    return Component.intoSet(
        LibraryVersion.create(frameworkName, version), LibraryVersion.class);
  }

  public static Component<?> createContextVersionComponent(
      String frameworkName, VersionExtractor<Context> extractor) {
    return Component.intoSetBuilder(LibraryVersion.class)
        .add(Dependency.required(Context.class))
        .factory(
            c ->
                LibraryVersion.create(
                    frameworkName, extractor.extract(c.get(Context.class))))
        .build();
  }

  public interface VersionExtractor<T> {
    String extract(T t);
  }
}
