package app.res;

/**
 * Same layout with type byte 0x15. Entry indices are 0x0138 and 0x02f4.
 */
public final class StyleIds {
  public static int a = 0x7f150138;
  public static int b = 0x7f1502f4;
}
