/*
 * Declares an empty final class with no fields or methods.
 */
package ads.builders;

public final class PlaceholderSeven {}
