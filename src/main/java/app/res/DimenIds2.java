package app.res;

/**
 * Same 0xPPTTEEEE layout with type byte 0x13. Entries 0x0002 and 0x0003 are adjacent, then the
 * index skips to 0x0016.
 */
public final class DimenIds2 {
  public static int a = 0x7f130002;
  public static int b = 0x7f130003;
  public static int c = 0x7f130016;
  public static int d = 0x7f130017;

  // Named resources, as the screens and bindings read them.
  public static int backgroundVideo = com.raltavo.entertainment.freeringtone.R.raw.background_video;
}
