package libraryversion;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import kotlin.KotlinVersion;
import java.util.LinkedHashSet;
import org.junit.Test;

public class LibraryVersionComponentTest {
  @Test
  public void versionStringJoinsNameSlashVersionWithSpaces() {
    // Built through the registered component's factory rather than LibraryVersion.create, so the
    // test covers what the component hands to the container.
    LibraryVersion framework =
        (LibraryVersion) LibraryVersionComponentFactory.createVersionComponent("fire-core", "21.0.0")
            .getFactory()
            .create(null);
    // LinkedHashSet keeps insertion order, and the version string lists the entries in that order.
    VersionProvider provider =
        new LibraryVersionComponent(
            new LinkedHashSet<>(Arrays.asList(framework, LibraryVersion.create("kotlin", "2.2.21"))),
            new LibraryVersionRegistry());
    assertEquals("fire-core/21.0.0 kotlin/2.2.21", provider.getVersionString());
    assertEquals(KotlinVersion.CURRENT.toString(), KotlinVersionDetector.getKotlinVersion());
  }
}
