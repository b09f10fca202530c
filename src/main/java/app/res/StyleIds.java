/*
 * Holds two literal style values, a and b, then fields copying entries of the R class's style
 * table. All are set once at static initialization and can be reassigned, since none is final.
 */
package app.res;

public final class StyleIds {
  public static int a = 0x7f150138;
  public static int b = 0x7f1502f4;

  // Named resources, as the screens and bindings read them.
  public static int DialogAnimation = com.raltavo.entertainment.freeringtone.R.style.DialogAnimation;
  public static int animation = com.raltavo.entertainment.freeringtone.R.style.animation;
  /**
   * Names that differ only by case or separator (DialogAnimation, dialogAnimation and
   * dialog_animation) are distinct fields reading distinct entries, as are windowAnimation and
   * windowAnimations.
   */
  public static int dialogAnimation = com.raltavo.entertainment.freeringtone.R.style.dialogAnimation;
  public static int dialogTheme = com.raltavo.entertainment.freeringtone.R.style.dialogTheme;
  public static int dialog_animation = com.raltavo.entertainment.freeringtone.R.style.dialog_animation;
  public static int windowAnimation = com.raltavo.entertainment.freeringtone.R.style.windowAnimation;
  public static int windowAnimations = com.raltavo.entertainment.freeringtone.R.style.windowAnimations;
}
