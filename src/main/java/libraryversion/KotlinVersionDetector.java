/*
 * Reports the Kotlin runtime version as text, or null when kotlin.KotlinVersion cannot be loaded
 * at run time.
 */
package libraryversion;

import kotlin.KotlinVersion;

import androidx.annotation.Nullable;

public final class KotlinVersionDetector {

  @Nullable
  public static String getKotlinVersion() {
    try {
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
