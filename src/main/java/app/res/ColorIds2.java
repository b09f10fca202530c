package app.res;

/**
 * Same layout with type byte 0x17. Entries 0x0000 and 0x0001 are the first two indices of this
 * type.
 */
public final class ColorIds2 {
  public static int a = 0x7f170000;
  public static int b = 0x7f170001;

  // Named resources, as the screens and bindings read them.
  public static int screenEnter = com.raltavo.entertainment.freeringtone.R.transition.screen_enter;
  public static int screenExit = com.raltavo.entertainment.freeringtone.R.transition.screen_exit;
}
