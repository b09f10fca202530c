/*
 * Holds the random source for new file names and the pattern that finds a trailing extension.
 */
package filestore;

import java.util.Random;
import java.util.regex.Pattern;

public final class ExtensionMatcher {
    public static final Pattern EXTENSION_PATTERN = Pattern.compile("(\\.\\w+)$");
    public final Random random;

    public ExtensionMatcher(Random random) {
        this.random = random;
    }

}
