/*
 * Pairs a library name with its version; create builds the value as AutoLibraryVersion, which
 * rejects null for either.
 */
package libraryversion;

import com.google.auto.value.AutoValue;

/** Represents a library version. */
@AutoValue
abstract class LibraryVersion {

  public abstract String getLibraryName();

  public abstract String getVersion();

  static LibraryVersion create(String libraryName, String version) {
    return new AutoLibraryVersion(libraryName, version);
  }
}
