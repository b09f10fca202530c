/*
 * Static int handles that screens and bindings read. Every field is public and non-final, so any
 * code can reassign one, and later readers see the new value.
 */
package app.res;

public final class ColorIds {
    /**
     * The numbered fields are listed in name order, not numeric order, so colorId10 through
     * colorId19 come before colorId2.
     */
    public static int colorId1 = 2131099753;
    public static int colorId10 = 2131099791;
    public static int colorId11 = 2131099795;
    public static int colorId12 = 2131099796;
    public static int colorId13 = 2131099797;
    public static int colorId14 = 2131099798;
    public static int colorId15 = 2131099799;
    public static int colorId16 = 2131099800;
    public static int colorId17 = 2131099803;
    public static int colorId18 = 2131099808;
    public static int colorId19 = 2131100712;
    public static int colorId2 = 2131099761;
    public static int colorId3 = 2131099781;
    public static int colorId4 = 2131099782;
    public static int colorId5 = 2131099786;
    public static int colorId6 = 2131099787;
    public static int colorId7 = 2131099788;
    public static int colorId8 = 2131099789;
    public static int colorId9 = 2131099790;

  // Named resources, as the screens and bindings read them.
  public static int gradientEnd = com.raltavo.entertainment.freeringtone.R.color.gradient_end;
  /**
   * The named handles are copied from the generated R.color class when ColorIds is first
   * initialized, so they follow R rather than fixed numbers.
   */
  public static int gradientStart = com.raltavo.entertainment.freeringtone.R.color.gradient_start;
  public static int snackbarActionText = com.raltavo.entertainment.freeringtone.R.color.snackbar_action_text;
}
