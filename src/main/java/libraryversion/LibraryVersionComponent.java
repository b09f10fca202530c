/*
 * Builds a combined version string. The component container injects every registered
 * LibraryVersion as a set, which the constructor renders once. The registry's entries are rendered
 * again on each getVersionString call and appended after a space.
 */
package libraryversion;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent implements VersionProvider {

  private final String versionString;
  private final LibraryVersionRegistry registry;

  LibraryVersionComponent(Set<LibraryVersion> libraries, LibraryVersionRegistry registry) {
    this.versionString = buildVersionString(libraries);
    this.registry = registry;
  }

  public static Component<VersionProvider> createComponent() {
    return Component
        .builder(VersionProvider.class)
        .add(Dependency.setOf(LibraryVersion.class))
        .factory(c -> new LibraryVersionComponent(
              c.setOf(LibraryVersion.class), LibraryVersionRegistry.getInstance()
        ))
        .build();
  }

  /**
   * Joins entries as name/version separated by single spaces, in set iteration order; for a/1 and
   * b/2 the result is "a/1 b/2", and an empty set gives an empty string.
   */
  private static String buildVersionString(Set<LibraryVersion> libraries) {
    StringBuilder stringBuilder = new StringBuilder();
    Iterator<LibraryVersion> iter = libraries.iterator();
    while (iter.hasNext()) {
      LibraryVersion info = iter.next();
      stringBuilder.append(info.getLibraryName())
          .append('/')
          .append(info.getVersion());
      if (iter.hasNext()) {
        stringBuilder.append(' ');
      }
    }
    return stringBuilder.toString();
  }

  @Override
  public String getVersionString() {
    // If the constructor's set was empty but the registry is not, the returned string starts with
    // a space.
    if (registry.getLibraries().isEmpty()) {
      return versionString;
    }
    return versionString + ' ' + buildVersionString(registry.getLibraries());
  }
}
