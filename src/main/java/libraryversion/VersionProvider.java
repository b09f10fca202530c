package libraryversion;

/** Provides a combined library version string. */
public interface VersionProvider {

  /** Returns the version string of the known libraries. */
  String getVersionString();
}
