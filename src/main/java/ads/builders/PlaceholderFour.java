/*
 * Declares a final class whose only static method does nothing.
 */
package ads.builders;

public final class PlaceholderFour {
  public static void noOp() {}
}
