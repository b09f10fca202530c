/*
 * Declares a final class whose only static method does nothing.
 */
package ads.builders;

public final class PlaceholderOne {
  public static void noOp() {}
}
