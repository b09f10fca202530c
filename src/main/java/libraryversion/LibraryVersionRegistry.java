/*
 * Keeps one process-wide set of LibraryVersion entries; the single instance is created lazily with
 * double-checked locking on a volatile field.
 */
package libraryversion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryVersionRegistry {

  private static volatile LibraryVersionRegistry instance;

  private final Set<LibraryVersion> libraries = new HashSet<>();

  LibraryVersionRegistry() {
  }

  public static LibraryVersionRegistry getInstance() {
    LibraryVersionRegistry v = instance;
    if (v == null) {
      synchronized (LibraryVersionRegistry.class) {
        v = instance;
        if (v == null) {
          v = new LibraryVersionRegistry();
          instance = v;
        }
      }
    }
    return v;
  }


  Set<LibraryVersion> getLibraries() {
    synchronized (libraries) {
      // Returns a read-only view rather than a copy, so later changes to the set show through it;
      // the lock covers only the creation of the view.
      return Collections.unmodifiableSet(libraries);
    }
  }
}
